/*
 * Shows the agreement layout, and its single return button finishes the activity.
 */
package com.dormelio.alsrobot.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.utils.LocaleManager;

public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        findViewById(R.id.ib_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Passes the context returned by LocaleManager.setLocale to the superclass, so this activity
     * reads its layout and strings through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

}
