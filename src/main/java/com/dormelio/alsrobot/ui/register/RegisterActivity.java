/*
 * Drives the sign-up screen, where the user enters a phone number or email, a password twice and a
 * verification code, asks for the code, then taps the submit image. Clicks and touches arrive
 * through RegisterActivity_ViewBinding and are handed to RegisterPresenter, and results come back
 * as registerSuccess or sendCodeSuccess through RegisterView. The sendCode flag links a code
 * request to its success reply. A background thread drives the resend countdown by posting
 * messages to handler, which updates the button on the main thread. Four icons bob up and down for
 * as long as the screen is shown.
 */
package com.dormelio.alsrobot.ui.register;

import android.graphics.Paint;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseMvpActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.login.AgreementActivity;
import com.dormelio.alsrobot.ui.login.PrivateActivity;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LoginMatchUtils;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;

public class RegisterActivity extends BaseMvpActivity<RegisterView, RegisterPresenter> implements RegisterView {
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
    @BindView(R.id.ib_login_delete)
    ImageButton ib_login_delete;
    @BindView(R.id.ib_pwd_delete)
    ImageButton ib_pwd_delete;
    @BindView(R.id.ib_pwd_sure_delete)
    ImageButton ib_pwd_sure_delete;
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
    @BindView(R.id.cb_deal)
    CheckBox cb_deal;
    @BindView(R.id.tv_xy)
    TextView tv_xy;
    @BindView(R.id.tv_ys)
    TextView tv_ys;
    /**
     * Set to true only after a valid identity has been passed to the presenter in requestCode;
     * sendCodeSuccess starts a countdown only while it is true, then clears it.
     */
    private boolean sendCode;
    /**
     * Seconds left before another code can be requested. It is volatile because the countdown
     * thread decrements it while the main-thread handler reads it and resets it. It starts at 60
     * for the first request, and the handler sets it to 30 when a countdown ends, so later
     * countdowns run from 30.
     */
    private volatile int countdown = 60;

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public int getContentView() {
        // Tablets get their own layout, chosen by IsPadUtil, and either layout must contain every
        // bound id.
        if (IsPadUtil.isPad(this)) {
            return R.layout.activity_register_pad;
        }
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Each text field shows its clear button only while it holds text. INVISIBLE rather than
        // GONE keeps the row's layout from shifting when the button hides.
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
        ib_pwd_sure_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdSure.setText("");
            }
        });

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
        // Setting a password input type also switches the field to a monospace typeface, so the
        // default typeface is set right after to keep the password fields matching the other
        // fields.
        pwdSure.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdSure.setTypeface(Typeface.DEFAULT);
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwd.setTypeface(Typeface.DEFAULT);
        ib_pwd_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                phone.setText("");
            }
        });
        // Called here, once the bound views exist, because startAnimation reads their current
        // translation.
        startAnimation();
        //添加下划线
        tv_xy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_ys.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.tv_xy)
    public void xieyi() {
        // Without a network the agreement page is not opened and only a toast is shown. A true
        // result from Utils.isFastActivity() also stops the launch, and it is checked after the
        // network.
        if (!IsNet.isNets(App.getContext())) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }
        if (Utils.isFastActivity()) return;

        startActivity(AgreementActivity.class);
    }

    @OnClick(R.id.tv_ys)
    public void yinsi() {
        // Uses the same two guards as xieyi, in the same order, but opens the privacy page.
        if (!IsNet.isNets(App.getContext())) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }
        if (Utils.isFastActivity()) return;

        startActivity(PrivateActivity.class);
    }

    @OnClick(R.id.login_request_code_btn)
    public void requestCode() {
        // Cleared first, so a reply to an earlier request cannot start a countdown when this
        // identity is rejected.
        sendCode = false;
        String identity = phone.getText().toString().trim();
        // The identity is accepted if LoginMatchUtils treats it as a phone number or an email;
        // otherwise a format toast is shown and nothing is sent.
        if (LoginMatchUtils.judgePhoneNums(identity) ||
                LoginMatchUtils.isEmail(identity)) {
            getPresenter().sendCode(identity);
            sendCode = true;
        } else {
            ToastUtil.showToast(this, getString(R.string.format_error));
        }
    }

    @OnClick(R.id.iv_close)
    public void back() {
        finish();
    }

    @OnTouch(R.id.login_commit_btn)
    public boolean onTouch(View view, MotionEvent event) {
        // Every event is consumed by returning true, so the whole gesture stays with this
        // listener. Pressing shrinks the image to 95% as feedback, and lifting restores it and
        // submits the form.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN: // 按下
                if (view.getId() == R.id.login_commit_btn) {
                    login_commit_btn.setScaleX(0.95f);
                    login_commit_btn.setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP: // 移开
                if (view.getId() == R.id.login_commit_btn) {
                    login_commit_btn.setScaleX(1.0f);
                    login_commit_btn.setScaleY(1.0f);
                    // Submission needs the agreement box ticked. The presenter then validates all
                    // four trimmed fields, in its own order, before registering.
                    if (!cb_deal.isChecked()) {
                        ToastUtil.showToast(this, getResources().getString(R.string.agreement_privacy));
                    } else {
                        String identity = phone.getText().toString().trim();
                        String pwdContent = pwd.getText().toString().trim();
                        String pwdSureContent = pwdSure.getText().toString().trim();
                        String codeContent = code.getText().toString().trim();
                        getPresenter().checkContent(identity, pwdContent, pwdSureContent, codeContent);
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public void registerSuccess() {
        // Finishing after opening the home page takes this screen off the back stack.
        startActivity(HomePageActivity.class);
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        if (sendCode) {
            // one countdown for one request, even when two replies come in
            sendCode = false;
            // The button stays unclickable until the handler's end message restores it. It shows
            // the starting count at once instead of waiting for the thread's first message.
            btnCode.setClickable(false);
            btnCode.setText(getString(R.string.resend) + "(" + countdown + ")");
            // The thread posts message -9 once per second so the handler redraws the count, then
            // decrements it. For example, from 60 the button shows 60, 59 … 1, then the loop exits
            // at 0 and message -8 resets the button. The outer loop runs its body once because of
            // the final break.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        while (countdown > 0) {
                            handler.sendEmptyMessage(-9);
                            if (countdown <= 0) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Decremented after the sleep, so an interrupted sleep makes that step
                            // shorter but still counts it.
                            countdown--;
                        }

                        handler.sendEmptyMessage(-8);
                        break;
                    }
                }
            }).start();
        }
    }

    //动画
    private void startAnimation() {
        //图标弹跳
        float oneCurrentPosition_x = iv_move_one.getTranslationX();
        float oneCurrentPosition_y = iv_move_one.getTranslationY();
        // Each icon moves from its current translation to 50 pixels higher over 2 seconds, then
        // back, repeating forever. The from and to x values are equal, so only y changes. The same
        // setup is repeated for the other three icons.
        TranslateAnimation translateAnim_one = new TranslateAnimation(oneCurrentPosition_x,
                oneCurrentPosition_x, oneCurrentPosition_y, oneCurrentPosition_y - 50);
        translateAnim_one.setDuration(2000);
        translateAnim_one.setRepeatCount(TranslateAnimation.INFINITE);
        // 设置动画重复模式，往返播放
        translateAnim_one.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_one.setAnimation(translateAnim_one);
        // 执行动画
        translateAnim_one.start();

        //图标弹跳
        float twoCurrentPosition_x = iv_move_two.getTranslationX();
        float twoCurrentPosition_y = iv_move_two.getTranslationY();
        TranslateAnimation translateAnim_two = new TranslateAnimation(twoCurrentPosition_x,
                twoCurrentPosition_x, twoCurrentPosition_y, twoCurrentPosition_y - 50);
        translateAnim_two.setDuration(2000);
        translateAnim_two.setRepeatCount(TranslateAnimation.INFINITE);
        // 设置动画重复模式，往返播放
        translateAnim_two.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_two.setAnimation(translateAnim_two);
        // 执行动画
        translateAnim_two.start();

        float threeCurrentPosition_x = iv_move_three.getTranslationX();
        float threeCurrentPosition_y = iv_move_three.getTranslationY();
        TranslateAnimation translateAnim_three = new TranslateAnimation(threeCurrentPosition_x,
                threeCurrentPosition_x, threeCurrentPosition_y, threeCurrentPosition_y - 50);
        translateAnim_three.setDuration(2000);
        translateAnim_three.setRepeatCount(TranslateAnimation.INFINITE);
        // 设置动画重复模式，往返播放
        translateAnim_three.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_three.setAnimation(translateAnim_three);
        // 执行动画
        translateAnim_three.start();

        float fourCurrentPosition_x = iv_move_four.getTranslationX();
        float fourCurrentPosition_y = iv_move_four.getTranslationY();
        TranslateAnimation translateAnim_four = new TranslateAnimation(fourCurrentPosition_x,
                fourCurrentPosition_x, fourCurrentPosition_y, fourCurrentPosition_y - 50);
        translateAnim_four.setDuration(2000);
        translateAnim_four.setRepeatCount(TranslateAnimation.INFINITE);
        // 设置动画重复模式，往返播放
        translateAnim_four.setRepeatMode(TranslateAnimation.REVERSE);
        iv_move_four.setAnimation(translateAnim_four);
        // 执行动画
        translateAnim_four.start();
    }

    /**
     * Created on the main thread together with the activity, so its messages are handled there and
     * may touch btnCode. Message -9 shows the current count and -8 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -9) {
                btnCode.setText(getString(R.string.resend) + "(" + countdown + ")");
            } else if (msg.what == -8) {
                btnCode.setText(getString(R.string.get_code));
                btnCode.setClickable(true);
                // Resetting here, not in the thread, readies the next countdown, which starts from
                // 30 instead of 60.
                countdown = 30;
            }
        }
    };
}
