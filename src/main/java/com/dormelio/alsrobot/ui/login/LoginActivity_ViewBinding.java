/*
 * Binds a LoginActivity's views and listeners, and later releases them. The constructor looks up
 * each view by resource id under the given root and writes it into the activity's fields. It
 * attaches listeners that forward touches and clicks to the activity's own methods, and keeps each
 * listened-to view in a field so unbind can detach that listener afterward. unbind can run once
 * per binding; a second call throws.
 */
package com.dormelio.alsrobot.ui.login;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	/**
	 * Holds the commit button so unbind can remove its touch listener; the other numbered view
	 * fields keep each clicked view for the same reason.
	 */
	private View view2131165360;

	private View view2131165527;

	private View view2131165528;

	private View view2131165494;

	private View view2131165512;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target) {
		// Uses the window's decor view as the lookup root, so every bound id must exist somewhere
		// in the activity's window.
		this(target, target.getWindow().getDecorView());
	}

	@SuppressLint("ClickableViewAccessibility")
	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws, naming the quoted field, if the id is not found under
		// source or the view is not of the given class.
		target.iv_move_one = Utils.findRequiredViewAsType(source, R.id.iv_move_one, "field 'iv_move_one'", ImageView.class);
		target.iv_move_two = Utils.findRequiredViewAsType(source, R.id.iv_move_two, "field 'iv_move_two'", ImageView.class);
		target.iv_move_three = Utils.findRequiredViewAsType(source, R.id.iv_move_three, "field 'iv_move_three'", ImageView.class);
		target.iv_move_four = Utils.findRequiredViewAsType(source, R.id.iv_move_four, "field 'iv_move_four'", ImageView.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.login_input_phone_et, "field 'etPhone'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'etPassword'", EditText.class);
		// The commit button is looked up once and serves both as a field and as the touch target,
		// which is why the description names both.
		view = Utils.findRequiredView(source, R.id.login_commit_btn, "field 'login_commit_btn' and method 'onTouch'");
		target.login_commit_btn = Utils.castView(view, R.id.login_commit_btn, "field 'login_commit_btn'", ImageView.class);
		view2131165360 = view;
		// Returns whatever target.onTouch returns, so the activity decides whether the touch event
		// is consumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return target.onTouch(v, event);
			}
		});
		target.ib_login_delete = Utils.findRequiredViewAsType(source, R.id.ib_login_delete, "field 'ib_login_delete'", ImageButton.class);
		target.ib_pwd_delete = Utils.findRequiredViewAsType(source, R.id.ib_pwd_delete, "field 'ib_pwd_delete'", ImageButton.class);
		view = Utils.findRequiredView(source, R.id.tv_xy, "field 'tv_xy' and method 'xieyi'");
		target.tv_xy = Utils.castView(view, R.id.tv_xy, "field 'tv_xy'", TextView.class);
		view2131165527 = view;
		// DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
		// double tap calls xieyi only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.xieyi();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_ys, "field 'tv_ys' and method 'yinsi'");
		target.tv_ys = Utils.castView(view, R.id.tv_ys, "field 'tv_ys'", TextView.class);
		view2131165528 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.yinsi();
			}
		});
		// tv_forget and tv_register are wired only to methods; no field of the activity receives
		// these views.
		view = Utils.findRequiredView(source, R.id.tv_forget, "method 'forget'");
		view2131165494 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.forget();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
		view2131165512 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.register();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		// Clearing target before anything else makes a repeated unbind fail here with a clear
		// message.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls the activity's fields so the activity no longer holds references to the views.
		target.iv_move_one = null;
		target.iv_move_two = null;
		target.iv_move_three = null;
		target.iv_move_four = null;
		target.etPhone = null;
		target.etPassword = null;
		target.login_commit_btn = null;
		target.ib_login_delete = null;
		target.ib_pwd_delete = null;
		target.tv_xy = null;
		target.tv_ys = null;

		// Each anonymous listener captures the final target, so removing it from the view stops
		// the view from keeping the activity reachable.
		view2131165360.setOnTouchListener(null);
		view2131165360 = null;
		view2131165527.setOnClickListener(null);
		view2131165527 = null;
		view2131165528.setOnClickListener(null);
		view2131165528 = null;
		view2131165494.setOnClickListener(null);
		view2131165494 = null;
		view2131165512.setOnClickListener(null);
		view2131165512 = null;
	}
}
