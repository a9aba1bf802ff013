/*
 * Shows the activity_private layout with a return button that closes the screen. It wraps its base
 * context through LocaleManager so the layout's resources resolve in the locale that LocaleManager
 * sets.
 */
package com.dormelio.alsrobot.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.utils.LocaleManager;

public class PrivateActivity extends Activity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private);
		findViewById(R.id.ib_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapping happens in attachBaseContext, before onCreate inflates any resources.
		super.attachBaseContext(LocaleManager.setLocale(newBase));

	}
}
