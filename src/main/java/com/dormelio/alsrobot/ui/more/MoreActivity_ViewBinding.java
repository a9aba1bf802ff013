/*
 * Binds MoreActivity's version text field and four click handlers, and undoes both in unbind. Each
 * clicked view is stored in a field so unbind can remove its debounced listener; a second unbind
 * throws.
 */
package com.dormelio.alsrobot.ui.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class MoreActivity_ViewBinding implements Unbinder {
	private MoreActivity target;

	private View view2131165302;

	private View view2131165336;

	private View view2131165299;

	private View view2131165305;

	@UiThread
	public MoreActivity_ViewBinding(MoreActivity target) {
		// Uses the window's decor view as the lookup root, so all four ids must be in the
		// activity's window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MoreActivity_ViewBinding(final MoreActivity target, View source) {
		this.target = target;

		View view;
		target.iv_version = Utils.findRequiredViewAsType(source, R.id.iv_version, "field 'iv_version'", TextView.class);
		// These views are looked up only to receive clicks; the activity gets no field for them.
		view = Utils.findRequiredView(source, R.id.iv_bcb, "method 'checkBCB'");
		view2131165302 = view;
		// The debouncing listener ignores a quick repeat click, so one tap opens the popup once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.checkBCB();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_ykt, "method 'checkYKT'");
		view2131165336 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.checkYKT();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_alsrobot, "method 'checkALSRobot'");
		view2131165299 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.checkALSRobot();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
		view2131165305 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.close();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MoreActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared first so that a repeated call fails at the null check above.
		this.target = null;

		target.iv_version = null;

		// Removing each listener drops the reference its anonymous class holds to the activity.
		view2131165302.setOnClickListener(null);
		view2131165302 = null;
		view2131165336.setOnClickListener(null);
		view2131165336 = null;
		view2131165299.setOnClickListener(null);
		view2131165299 = null;
		view2131165305.setOnClickListener(null);
		view2131165305 = null;
	}
}
