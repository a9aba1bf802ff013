/*
 * Attaches ForgetActivity's annotated fields and listeners to views found under a root view, and
 * detaches them in unbind. The one-argument constructor uses the window's decor view as root, so
 * it must run after the content view is set. Each required lookup throws if the id is missing or
 * the view has the wrong type. The code button and the close icon get debounced click listeners
 * that call requestCode and back. The commit button gets a plain touch listener that forwards to
 * onTouch. The three views with listeners are kept in fields so that unbind can remove those
 * listeners.
 */
package com.dormelio.alsrobot.ui.forget;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ForgetActivity target;

  /**
   * These fields hold the views that carry listeners, so unbind can remove them.
   */
  private View view7f0802de;

  private View view7f0800b6;

  private View view7f08029c;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    target.pwdSure = Utils.findRequiredViewAsType(source, R.id.login_password_sure, "field 'pwdSure'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'pwd'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.login_input_phone_et, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.login_input_code_et, "field 'code'", EditText.class);
    // One lookup both fills btnCode and receives the click listener, so the field and the listener
    // always refer to the same view.
    view = Utils.findRequiredView(source, R.id.login_request_code_btn, "field 'btnCode' and method 'requestCode'");
    target.btnCode = Utils.castView(view, R.id.login_request_code_btn, "field 'btnCode'", Button.class);
    view7f0802de = view;
    // The debouncing listener drops further clicks that arrive before the first one's frame has
    // passed, so a double tap calls requestCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestCode();
      }
    });
    target.iv_move_one = Utils.findRequiredViewAsType(source, R.id.iv_move_one, "field 'iv_move_one'", ImageView.class);
    target.iv_move_two = Utils.findRequiredViewAsType(source, R.id.iv_move_two, "field 'iv_move_two'", ImageView.class);
    target.iv_move_three = Utils.findRequiredViewAsType(source, R.id.iv_move_three, "field 'iv_move_three'", ImageView.class);
    target.iv_move_four = Utils.findRequiredViewAsType(source, R.id.iv_move_four, "field 'iv_move_four'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_commit_btn, "field 'login_commit_btn' and method 'onTouch'");
    target.login_commit_btn = Utils.castView(view, R.id.login_commit_btn, "field 'login_commit_btn'", ImageView.class);
    view7f08029c = view;
    // The touch listener is not debounced, and it returns onTouch's result, so the activity
    // decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.ib_login_delete = Utils.findRequiredViewAsType(source, R.id.ib_login_delete, "field 'ib_login_delete'", ImageButton.class);
    target.ib_pwd_delete = Utils.findRequiredViewAsType(source, R.id.ib_pwd_delete, "field 'ib_pwd_delete'", ImageButton.class);
    target.ib_pwd_sure_delete = Utils.findRequiredViewAsType(source, R.id.ib_pwd_sure_delete, "field 'ib_pwd_sure_delete'", ImageButton.class);
    // The close icon has no field; it is looked up only to attach the back listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'back'");
    view7f0800b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from reaching views after unbind; removing the
    // listeners below stops the views from calling back into the activity.
    target.pwdSure = null;
    target.pwd = null;
    target.phone = null;
    target.code = null;
    target.btnCode = null;
    target.iv_move_one = null;
    target.iv_move_two = null;
    target.iv_move_three = null;
    target.iv_move_four = null;
    target.login_commit_btn = null;
    target.ib_login_delete = null;
    target.ib_pwd_delete = null;
    target.ib_pwd_sure_delete = null;

    view7f0802de.setOnClickListener(null);
    view7f0802de = null;
    view7f08029c.setOnTouchListener(null);
    view7f08029c = null;
    view7f0800b6.setOnClickListener(null);
    view7f0800b6 = null;
  }
}
