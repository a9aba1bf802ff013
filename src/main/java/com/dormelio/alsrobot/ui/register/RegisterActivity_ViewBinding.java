/*
 * Connects RegisterActivity to its layout. It looks up each view by id, stores it in the
 * activity's fields, and routes the clicks and the submit touch to the activity's handler methods.
 * Views that received a listener are also kept in private fields, so unbind can detach those
 * listeners and drop every reference. unbind works once; a second call throws because target is
 * already null.
 */
package com.dormelio.alsrobot.ui.register;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelio.alsrobot.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * Each holds a view that got a listener here and is kept only so unbind can remove that
     * listener.
     */
    private View view2131165366;
    private View view2131165360;
    private View view2131165527;
    private View view2131165528;
    private View view2131165305;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is missing or the view has
        // another type, so layout changes and field changes must go together.
        target.pwdSure = Utils.findRequiredViewAsType(source, R.id.login_password_sure, "field 'pwdSure'", EditText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'pwd'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.login_input_phone_et, "field 'phone'", EditText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.login_input_code_et, "field 'code'", EditText.class);
        // One lookup serves both the btnCode field and the requestCode click; the cast to Button
        // follows the lookup.
        view = Utils.findRequiredView(source, R.id.login_request_code_btn, "field 'btnCode' and method 'requestCode'");
        target.btnCode = Utils.castView(view, R.id.login_request_code_btn, "field 'btnCode'", Button.class);
        view2131165366 = view;
        // DebouncingOnClickListener drops a second click posted before the first click's reset has
        // run, which damps rapid repeated taps on the code button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestCode();
            }
        });
        target.ib_login_delete = Utils.findRequiredViewAsType(source, R.id.ib_login_delete, "field 'ib_login_delete'", ImageButton.class);
        target.ib_pwd_delete = Utils.findRequiredViewAsType(source, R.id.ib_pwd_delete, "field 'ib_pwd_delete'", ImageButton.class);
        target.ib_pwd_sure_delete = Utils.findRequiredViewAsType(source, R.id.ib_pwd_sure_delete, "field 'ib_pwd_sure_delete'", ImageButton.class);
        target.iv_move_one = Utils.findRequiredViewAsType(source, R.id.iv_move_one, "field 'iv_move_one'", ImageView.class);
        target.iv_move_two = Utils.findRequiredViewAsType(source, R.id.iv_move_two, "field 'iv_move_two'", ImageView.class);
        target.iv_move_three = Utils.findRequiredViewAsType(source, R.id.iv_move_three, "field 'iv_move_three'", ImageView.class);
        target.iv_move_four = Utils.findRequiredViewAsType(source, R.id.iv_move_four, "field 'iv_move_four'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.login_commit_btn, "field 'login_commit_btn' and method 'onTouch'");
        target.login_commit_btn = Utils.castView(view, R.id.login_commit_btn, "field 'login_commit_btn'", ImageView.class);
        view2131165360 = view;
        // The touch listener is a plain one, not debounced. Its return value comes straight from
        // the activity's onTouch, which consumes every event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.cb_deal = Utils.findRequiredViewAsType(source, R.id.cb_deal, "field 'cb_deal'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_xy, "field 'tv_xy' and method 'xieyi'");
        target.tv_xy = Utils.castView(view, R.id.tv_xy, "field 'tv_xy'", TextView.class);
        view2131165527 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.xieyi();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ys, "field 'tv_ys' and method 'yinsi'");
        target.tv_ys = Utils.castView(view, R.id.tv_ys, "field 'tv_ys'", TextView.class);
        view2131165528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yinsi();
            }
        });
        // The close icon has no field; only its click is bound, and finish() runs through back().
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'back'");
        view2131165305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // target is cleared before anything else, so a second unbind reaches the null check and
        // throws.
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pwdSure = null;
        target.pwd = null;
        target.phone = null;
        target.code = null;
        target.btnCode = null;
        target.ib_login_delete = null;
        target.ib_pwd_delete = null;
        target.ib_pwd_sure_delete = null;
        target.iv_move_one = null;
        target.iv_move_two = null;
        target.iv_move_three = null;
        target.iv_move_four = null;
        target.login_commit_btn = null;
        target.cb_deal = null;
        target.tv_xy = null;
        target.tv_ys = null;

        // Listeners are removed so the detached views no longer point back to the activity through
        // these anonymous classes.
        view2131165366.setOnClickListener(null);
        view2131165366 = null;
        view2131165360.setOnTouchListener(null);
        view2131165360 = null;

        view2131165527.setOnClickListener(null);
        view2131165527 = null;
        view2131165528.setOnClickListener(null);
        view2131165528 = null;
        view2131165305.setOnClickListener(null);
        view2131165305 = null;
    }
}
