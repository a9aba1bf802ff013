/*
 * Runs the phone-and-password login screen and reacts to the presenter's result. Releasing the
 * login image validates both fields, disables the button, hands trimmed values to
 * LoginPresenter.login and shows a progress dialog. The LoginView callbacks loginSuccess and
 * loginError dismiss that dialog and re-enable the button. Text watchers show a clear button
 * beside each field only while it holds text, four images bob up and down, and links open
 * ForgetActivity, RegisterActivity, AgreementActivity and PrivateActivity. Launching with the
 * extra logout set to dialog shows a one-button notice first.
 */
package com.dormelio.alsrobot.ui.login;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseBindServeLoginMvpActivity;
import com.dormelio.alsrobot.engin.PublicKey;
import com.dormelio.alsrobot.ui.forget.ForgetActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.register.RegisterActivity;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;

public class LoginActivity extends BaseBindServeLoginMvpActivity<LoginModel, LoginView, LoginPresenter> implements LoginView {

    @BindView(R.id.login_input_phone_et)
    EditText etPhone;

    @BindView(R.id.login_password_et)
    EditText etPassword;

    @BindView(R.id.ib_login_delete)
    ImageButton ib_login_delete;

    @BindView(R.id.ib_pwd_delete)
    ImageButton ib_pwd_delete;

    @BindView(R.id.login_commit_btn)
    ImageView login_commit_btn;

    @BindView(R.id.iv_move_one)
    ImageView iv_move_one;
    @BindView(R.id.iv_move_two)
    ImageView iv_move_two;
    @BindView(R.id.iv_move_three)
    ImageView iv_move_three;
    @BindView(R.id.iv_move_four)
    ImageView iv_move_four;

    @BindView(R.id.tv_xy)
    TextView tv_xy;
    @BindView(R.id.tv_ys)
    TextView tv_ys;

    /**
     * Created on the first login attempt and reused after that. loginSuccess and loginError
     * dismiss it, so they rely on showLoading having run.
     */
    private SweetAlertDialog loadingDialog;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Logout notice dialog, kept so showLogoutDialog can tell whether one is already showing.
     */
    private AlertDialog dialog;


    /**
     * Chooses the tablet layout when IsPadUtil.isPad returns true. Both layouts must contain every
     * id bound above for the ButterKnife bindings to succeed.
     */
    @Override
    public int getContentView() {
        if (IsPadUtil.isPad(this)){
            return R.layout.activity_login_pad;
        }else {
            return R.layout.activity_login;
        }
    }

    @Override
    public void initView() {
        startAnimation();
        // Only the exact value dialog triggers the notice; any other value, or no extra, skips it.
        String logout=getIntent().getStringExtra("logout");
        if (logout!=null) {
            if (logout.equals("dialog")) {
                showLogoutDialog();
            }
        }

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // INVISIBLE, unlike GONE, keeps the clear button's space in the layout.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0)
                    ib_login_delete.setVisibility(View.VISIBLE);
                else
                    ib_login_delete.setVisibility(View.INVISIBLE);
            }
        });
        ib_login_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0)
                    ib_pwd_delete.setVisibility(View.VISIBLE);
                else
                    ib_pwd_delete.setVisibility(View.INVISIBLE);
            }
        });
        ib_pwd_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });
        // setFlags replaces each paint's whole flag set with the underline flag alone.
        tv_xy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_ys.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Returns early while the notice is already showing, so repeated calls do not stack dialogs.
     */
    public void showLogoutDialog() {
        if (dialog != null && dialog.isShowing()) return;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_logout, null, false);

        TextView tv_ok = view.findViewById(R.id.tv_ok);

        dialog = new AlertDialog.Builder(this).setView(view).create();
        // With a transparent window background only the inflated view is drawn, without the
        // default dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Not cancelable, so back presses and outside taps do nothing and tv_ok is the only way to
        // close it.
        dialog.setCancelable(false);
        dialog.show();
        // The size is set after show(), because the dialog sizes its window while showing and
        // would override an earlier call. The width is half the display, for example 540 px on a
        // 1080 px wide screen.
        dialog.getWindow().setLayout(display.getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Returning true consumes every event, so this handler is the only path to login. A press
     * scales the image to 95% and a release restores it and then validates. The phone text goes
     * untrimmed to judgePhoneNums, while the password is trimmed, so a password made only of
     * spaces gets the pwd_empty toast.
     */
    @OnTouch(R.id.login_commit_btn)
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.login_commit_btn) {
                    login_commit_btn.setScaleX((float) 0.95);
                    login_commit_btn.setScaleY((float) 0.95);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.login_commit_btn) {
                    login_commit_btn.setScaleX(1f);
                    login_commit_btn.setScaleY(1f);
                    if (LoginMatchUtils.judgePhoneNums(etPhone.getText().toString())) {
                        if (etPassword.getText().toString().trim().equals("")) {
                            ToastUtil.showToast(LoginActivity.this, getString(R.string.pwd_empty));
                        } else {
                            // Disabled before the request, so onTouch stops receiving events until
                            // loginSuccess or loginError re-enables it.
                            login_commit_btn.setEnabled(false);
                            getPresenter().login(etPhone.getText().toString().trim(), etPassword.getText().toString().trim());
                            showLoading();
                        }
                    } else {
                        ToastUtil.showToast(LoginActivity.this, getString(R.string.format_error));
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Builds the dialog once, and later calls only reshow it. It is cancelable, so the user can
     * close it while the request is still pending, yet the button stays disabled until a callback
     * arrives.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            loadingDialog.setTitleText("Loading");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Each image moves up 50 px from its current translation and back, 2 s each way, forever,
     * because REVERSE mode plays every other run backwards. An image with translationY 0 travels
     * from 0 to -50 and returns.
     */
    private void startAnimation() {
        float translationXone = iv_move_one.getTranslationX();
        float translationYone = iv_move_one.getTranslationY();
        TranslateAnimation aone = new TranslateAnimation(translationXone, translationXone, translationYone, translationYone - 50);
        aone.setDuration(2000);
        aone.setRepeatCount(TranslateAnimation.INFINITE);
        aone.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_one.setAnimation(aone);
        aone.start();

        float translationXtwo = iv_move_two.getTranslationX();
        float translationYtwo = iv_move_two.getTranslationY();
        TranslateAnimation atwo = new TranslateAnimation(translationXtwo, translationXtwo, translationYtwo, translationYtwo - 50);
        atwo.setDuration(2000);
        atwo.setRepeatCount(TranslateAnimation.INFINITE);
        atwo.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_two.setAnimation(atwo);
        atwo.start();

        float translationXthree = iv_move_three.getTranslationX();
        float translationYthree = iv_move_three.getTranslationY();
        TranslateAnimation athree = new TranslateAnimation(translationXthree, translationXthree, translationYthree, translationYthree - 50);
        athree.setDuration(2000);
        athree.setRepeatCount(TranslateAnimation.INFINITE);
        athree.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_three.setAnimation(athree);
        athree.start();

        float translationXfour = iv_move_four.getTranslationX();
        float translationYfour = iv_move_four.getTranslationY();
        TranslateAnimation afour = new TranslateAnimation(translationXfour, translationXfour, translationYfour, translationYfour - 50);
        afour.setDuration(2000);
        afour.setRepeatCount(TranslateAnimation.INFINITE);
        afour.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_four.setAnimation(afour);
        afour.start();
    }

    /**
     * Resets the showguidelevel preference to "0" before opening the home page. Re-enabling after
     * finish() still works, since finish() only schedules the close.
     */
    @Override
    public void loginSuccess(String msg) {
        loadingDialog.dismiss();
        MyPreference.getInstace(App.getContext()).putString("showguidelevel", "0");
        startActivity(HomePageActivity.class);
        finish();
        login_commit_btn.setEnabled(true);
    }

    /**
     * Only dismisses the dialog and re-enables the button; msg is not shown here.
     */
    @Override
    public void loginError(String msg) {
        loadingDialog.dismiss();
        login_commit_btn.setEnabled(true);
    }


    /**
     * Skips navigation when Utils.isFastActivity() returns true. Otherwise it starts
     * ForgetActivity for a result under PublicKey.REQUEST_CODE, which onActivityResult handles.
     */
    @OnClick(R.id.tv_forget)
    public void forget(){
        if (Utils.isFastActivity()){
            return;
        }else {
            startActivityForResult(new Intent(this, ForgetActivity.class), PublicKey.REQUEST_CODE);
        }
    }

    // ForgetActivity hands back the phone whose password it reset
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result carrying data fills the phone field. A
        // missing phone extra leaves the field empty.
        if (resultCode == RESULT_OK && data != null) {
            etPhone.setText(data.getStringExtra("phone"));
        }
    }

    @OnClick(R.id.tv_register)
    public void register(){
        if (Utils.isFastActivity()){
            return;
        }else {
            startActivity(RegisterActivity.class);
        }
    }
    /**
     * The network check runs before the isFastActivity guard, so the offline toast appears on
     * every tap. AgreementActivity opens only when online and not stopped by the guard.
     */
    @OnClick(R.id.tv_xy)
    public void xieyi(){
        if(!IsNet.isNets(App.getContext())){
            ToastUtil.showToast(LoginActivity.this,getResources().getString(R.string.network_error));
            return ;
        }
        if (Utils.isFastActivity()){
            return;
        }else {
            startActivity(AgreementActivity.class);
        }
    }
    /**
     * Same order of checks as xieyi, but it opens PrivateActivity.
     */
    @OnClick(R.id.tv_ys)
    public void yinsi(){
        if(!IsNet.isNets(App.getContext())){
            ToastUtil.showToast(LoginActivity.this,getResources().getString(R.string.network_error));
            return ;
        }
        if (Utils.isFastActivity()){
            return;
        }else {
            startActivity(PrivateActivity.class);
        }
    }


}
