/*
 * Screen for resetting a password with a phone number and an SMS code. initView gives the phone
 * field and both password fields clear buttons that show only while the field has text, hides the
 * password input, and starts four looping star animations. Tapping the code button validates the
 * phone number and asks the presenter to send a code. sendCodeSuccess then locks the button and
 * runs a background countdown that posts messages to handler, which relabels the button on the UI
 * thread. Releasing the commit button passes the four trimmed fields to the presenter's
 * checkContent, and updatePwdSuccess returns the phone number to the caller with RESULT_OK.
 */
package com.dormelio.alsrobot.ui.forget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseMvpActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.ToastUtil;

public class ForgetActivity extends BaseMvpActivity<ForgetView, ForgetPresenter> implements ForgetView {

    @BindView(R.id.login_password_sure)
    EditText pwdSure;

    @BindView(R.id.login_password)
    EditText pwd;

    @BindView(R.id.login_input_phone_et)
    EditText phone;

    @BindView(R.id.login_input_code_et)
    EditText code;

    @BindView(R.id.login_request_code_btn)
    Button btnCode;
    @BindView(R.id.iv_move_one)
    ImageView iv_move_one;
    @BindView(R.id.iv_move_two)
    ImageView iv_move_two;
    @BindView(R.id.iv_move_three)
    ImageView iv_move_three;
    @BindView(R.id.iv_move_four)
    ImageView iv_move_four;
    @BindView(R.id.login_commit_btn)
    ImageView login_commit_btn;
    @BindView(R.id.ib_login_delete)
    ImageButton ib_login_delete;
    @BindView(R.id.ib_pwd_delete)
    ImageButton ib_pwd_delete;
    @BindView(R.id.ib_pwd_sure_delete)
    ImageButton ib_pwd_sure_delete;
    /**
     * Seconds shown on the resend button. It starts at 60, but handler resets it to 30 after each
     * countdown, so every later countdown runs from 30. It is volatile because the countdown
     * thread decrements it while the UI thread reads it.
     */
    private volatile int countdown = 60;
    /**
     * True only after a valid number has been passed to the presenter; sendCodeSuccess consumes
     * it, so a reply without a pending request starts no countdown.
     */
    private boolean sendCode;

    @Override
    public ForgetPresenter createPresenter() {
        return new ForgetPresenter(this);
    }

    @Override
    public int getContentView() {
        // Tablets get their own layout; both layouts must contain every view id bound in
        // ForgetActivity_ViewBinding.
        if (IsPadUtil.isPad(this)) {
            return R.layout.activity_forget_pad;
        }
        return R.layout.activity_forget;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        // The clear button is shown only while the field has text; the other two fields follow the
        // same pattern.
        pwdSure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ib_pwd_sure_delete.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_sure_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Setting the typeface back to the default keeps the text in the normal font, which
        // password input types otherwise switch to monospace.
        pwdSure.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdSure.setTypeface(Typeface.DEFAULT);
        ib_pwd_sure_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdSure.setText("");
            }
        });
        //登录密码
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ib_pwd_delete.setVisibility(View.VISIBLE);
                } else {
                    ib_pwd_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwd.setTypeface(Typeface.DEFAULT);

        ib_pwd_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd.setText("");
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ib_login_delete.setVisibility(View.VISIBLE);
                } else {
                    ib_login_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
        ib_login_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText("");
            }
        });
        // Animations start after all bound views are configured; startAnimation reads their
        // current translations.
        startAnimation();
    }

    @OnClick(R.id.login_request_code_btn)
    public void requestCode() {
        // Reset first, so an invalid number leaves no pending countdown from an earlier request.
        sendCode = false;
        String phones = phone.getText().toString().trim();
        // An invalid number shows a format error and sends nothing.
        if (LoginMatchUtils.judgePhoneNums(phones)) {
            getPresenter().sendCode(phones);
            sendCode = true;
        } else {
            ToastUtil.showToast(this, getString(R.string.format_error));
        }
    }

    @OnClick(R.id.iv_close)
    public void back() {
        finish();
    }

    /**
     * Returns true for every event, so the button consumes all touches itself. It shrinks to 95%
     * on press and restores on release, and only ACTION_UP submits the form.
     */
    @SuppressLint("ClickableViewAccessibility")
    @OnTouch(R.id.login_commit_btn)
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.login_commit_btn) {
                    login_commit_btn.setScaleX(0.95f);
                    login_commit_btn.setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.login_commit_btn) {
                    login_commit_btn.setScaleX(1f);
                    login_commit_btn.setScaleY(1f);
                    String pho = phone.getText().toString().trim();
                    String passw = pwd.getText().toString().trim();
                    String passwAgain = pwdSure.getText().toString().trim();
                    String verify = code.getText().toString().trim();
                    // All field validation, including whether the two passwords match, is left to
                    // the presenter.
                    getPresenter().checkContent(pho, passw, passwAgain, verify);
                }
                break;
        }
        return true;
    }

    @Override
    public void updatePwdSuccess() {
        Intent intent = new Intent();
        // The phone is read again at success time, so the caller receives whatever the field holds
        // now.
        intent.putExtra("phone", phone.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Bound to the thread that creates the activity, so the countdown thread can update the button
     * through it. Message -9 shows the current countdown value when the message is handled, not
     * when it was sent. Message -8 restores the label, re-enables the button and resets the
     * countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                btnCode.setText(getString(R.string.resend) + "(" + countdown + ")");
            } else if (msg.what == -8) {
                btnCode.setText(getString(R.string.get_code));
                btnCode.setClickable(true);
                // The next countdown starts at 30, not 60.
                countdown = 30;
            }
        }
    };


    @Override
    public void sendCodeSuccess() {
        // The button is disabled before the thread starts, so a second tap can't start a parallel
        // countdown.
        if (sendCode) {
            // one countdown for one request, even when two replies come in
            sendCode = false;
            btnCode.setClickable(false);
            btnCode.setText(getString(R.string.resend) + "(" + countdown + ")");
            // With countdown 60, the thread posts -9 and sleeps about one second for each of the
            // values 60 down to 1, then the loop ends at 0 and posts -8, about 60 seconds after
            // the start.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (; countdown > 0; countdown--) {
                        handler.sendEmptyMessage(-9);
                        if (countdown <= 0) {
                            break;
                        }//防止出现跳数
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    handler.sendEmptyMessage(-8);

                }
            }).start();

        }
    }

    /**
     * Each star moves between its current offset and 50 px higher over 2 s and back, repeating
     * without end; with an offset of 0 it bobs from 0 to -50 on the y axis while x stays the same.
     */
    private void startAnimation() {
        //第一颗星
        float x = iv_move_one.getTranslationX();
        float y = iv_move_one.getTranslationY();
        TranslateAnimation translateAnimation = new TranslateAnimation(x, x, y, y - 50);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_one.setAnimation(translateAnimation);
        translateAnimation.start();

        //第二颗星
        float x2 = iv_move_two.getTranslationX();
        float y2 = iv_move_two.getTranslationY();
        TranslateAnimation translateAnimation2 = new TranslateAnimation(x2, x2, y2, y2 - 50);
        translateAnimation2.setDuration(2000);
        translateAnimation2.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation2.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_two.setAnimation(translateAnimation2);
        translateAnimation2.start();

        //第三颗星
        float x3 = iv_move_three.getTranslationX();
        float y3 = iv_move_three.getTranslationY();
        TranslateAnimation translateAnimation3 = new TranslateAnimation(x3, x3, y3, y3 - 50);
        translateAnimation3.setDuration(2000);
        translateAnimation3.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation3.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_three.setAnimation(translateAnimation3);
        translateAnimation3.start();

        //第四颗星
        float x4 = iv_move_four.getTranslationX();
        float y4 = iv_move_four.getTranslationY();
        TranslateAnimation translateAnimation4 = new TranslateAnimation(x4, x4, y4, y4 - 50);
        translateAnimation4.setDuration(2000);
        translateAnimation4.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation4.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_four.setAnimation(translateAnimation4);
        translateAnimation4.start();
    }

}
