/*
 * Runs the home screen: the user's name and avatar, a horizontal level list, four entry buttons
 * that shrink when pressed, and a rocket that bobs up and down. Taps open the level, programming,
 * settings, Bluetooth, more and user screens. The presenter's version check and level data come
 * back through the HomePageView methods, which refresh the list and the buy button from
 * preferences. While the screen is resumed, a Bluetooth status receiver is registered, and a
 * Handler loop checks the login every 8 seconds; a status of 2006 logs the user out on the server,
 * clears the stored user fields and returns to login. MyPreference holds the shared state: the
 * token, the cached profile, the current level, the buy-button flags and the version that last
 * showed the rating prompt.
 */
package com.dormelio.alsrobot.ui.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.AppManager;
import com.dormelio.alsrobot.base.view.BaseBindServeMvpActivity;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.bean.UserInfo;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.ui.create_coocoo_normal.adapter.LevelAdapter;
import com.dormelio.alsrobot.ui.level.LevelActivity;
import com.dormelio.alsrobot.ui.login.LoginActivity;
import com.dormelio.alsrobot.ui.more.MoreActivity;
import com.dormelio.alsrobot.ui.programme.BlocklyActivity;
import com.dormelio.alsrobot.ui.set.SettingActivity;
import com.dormelio.alsrobot.ui.userinfo.UserInfoActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

import rx.Observer;

public class HomePageActivity extends BaseBindServeMvpActivity<HomePageModel,HomePageView,HomePagePresenter>
        implements HomePageView{

    /**
     * Hidden when the stored show flag is "0" and shown for any other value, including empty; a
     * successful pass code also hides it.
     */
    @BindView(R.id.ib_buy)
    ImageButton ib_buy;
    @BindView(R.id.rv_coocoo)
    RecyclerView rvCooCoo;
    @BindView(R.id.iv_rockets)
    ImageView iv_rockets;
    @BindView(R.id.iv_create)
    ImageView iv_create;
    @BindView(R.id.iv_music)
    ImageView iv_music;
    @BindView(R.id.iv_bluetooth)
    ImageView iv_bluetooth;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    /**
     * Built once in initView and reused. onResume, getLevelSuccess and success refill it with
     * setList and reattach it, so initView must have run before the first onResume.
     */
    private LevelAdapter levelAdapter;
    /**
     * A new instance is registered on each onResume and unregistered in onPause, so each
     * registration is matched by exactly one unregister.
     */
    private BluetoothBroadcast bluetoothBroadcast;
    private PopUtils.PopBuilder updatePop;
    private AlertDialog dialog;
    /**
     * Level count read from SP_COOCOO_NOW_LEVEL; it is given to the adapter and sent as "total"
     * when a level is opened.
     */
    private int levelNum;
    /**
     * Cached copies of preference strings; the taobao value is read when the shop button is
     * tapped, so a refresh in getLevelSuccess changes the link that opens.
     */
    private String show;
    private String taobao;

    @Override
    public int getContentView() {
        return R.layout.activity_homepage;
    }

    @Override
    public void initPresenter() {
        // Both calls start presenter work; the level request sends the stored app token.
        getPresenter().checkVersion();
        getPresenter().getLevelNum(MyPreference.getInstace(this).getString(MyPreference.SP_APP_TOKEN));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(bluetoothBroadcast);
        // the login check polls only while Home is shown; onResume starts it again
        mHandle.removeMessages(0);
    }

    @Override
    public void initView() {

        show = MyPreference.getInstace(this).getString(MyPreference.SP_COOCOO_SHOW);
        taobao = MyPreference.getInstace(this).getString(MyPreference.SP_COOCOO_TAOBAO);
        if (show.equals("0")){
            ib_buy.setVisibility(View.INVISIBLE);
        }else {
            ib_buy.setVisibility(View.VISIBLE);
        }
        SettingsManager.loadCreate(this);


        //選擇
        String lang = LocaleManager.getLanguage(this);
        // An empty or "zh" language selects the default page set. Any value other than "", "zh",
        // "en" or "tw" leaves both managers' paths as they were.
        if (lang.equals("")||lang.equals("zh")){
            BlocklyManager.getInstance().setHtmlPath();
            BlocklyPassManager.getInstance().setHtmlPath();
        }else if (lang.equals("en")){
            BlocklyManager.getInstance().setEnHtmlPath();
            BlocklyPassManager.getInstance().setEnHtmlPath();
        }else if (lang.equals("tw")){
            BlocklyManager.getInstance().setHtmlTwPath();
            BlocklyPassManager.getInstance().setTwHtmlPath();
        }
        // Horizontal and not reversed, so level 0 is the leftmost item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvCooCoo.setLayoutManager(layoutManager);

        startAnimation();
        guide();

        levelAdapter = new LevelAdapter(this, new LevelAdapter.CallBack() {
            @Override
            public void ChooseCooCoo(int position) {
                // When Utils.isFastActivity() returns true, the tap is dropped.
                if (Utils.isFastActivity()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The tapped position goes under "guanqia" and the current level count under
                // "total".
                bundle.putInt("guanqia",position);
                bundle.putInt("total",levelNum);
                startActivity(LevelActivity.class,bundle);
            }
        });
    }

    private void guide() {
        // post waits until the list has had a chance to lay out. The nested runOnUiThread runs at
        // once, because the posted Runnable is already on the main thread.
        rvCooCoo.post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guide appears only if the first item view exists, so an empty or
                        // not-yet-laid-out list skips it for this visit.
                        if (rvCooCoo.getLayoutManager().findViewByPosition(0)!=null){
                            // The "homepage_v2" label with setShowCounts(1) makes the library show
                            // these seven pages once for that label; a new label would show them
                            // again.
                            NewbieGuide.with(HomePageActivity.this)
                                    .setLabel("homepage_v2")
                                    .setShowCounts(1)
                                    .addGuidePage(GuidePage.newInstance()
                                            .setLayoutRes(R.layout.guide_1))
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(iv_create)
                                            .setLayoutRes(R.layout.guide_2))
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(iv_head)
                                            .setLayoutRes(R.layout.guide_3))
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(iv_bluetooth)
                                            .setLayoutRes(R.layout.guide_4))
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(iv_music)
                                            .setLayoutRes(R.layout.guide_5))
                                    .addGuidePage(GuidePage.newInstance()
                                            .addHighLight(iv_more)
                                            .setLayoutRes(R.layout.guide_7))
                                    .addGuidePage(GuidePage.newInstance()
                                            .setLayoutRes(R.layout.guide_6))
                                    .show();
                        }

                    }
                });
            }
        });
    }

    @OnClick(R.id.rl_user)
    public void user(){
        if (Utils.isFastActivity()) {
            return;
        }

        startActivity(UserInfoActivity.class);
    }

    /**
     * Returning true for every event consumes the gesture, so the press effect and the launch both
     * happen here instead of in click listeners. ACTION_DOWN shrinks the touched view to 95%, and
     * ACTION_UP restores it and opens its screen.
     */
    @OnTouch({R.id.iv_create,R.id.iv_music,R.id.iv_bluetooth,R.id.iv_more})
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.iv_create) {
                    iv_create.setScaleX(0.95f);
                    iv_create.setScaleY(0.95f);
                }
                if (v.getId() == R.id.iv_music) {
                    iv_music.setScaleX(0.95f);
                    iv_music.setScaleY(0.95f);
                }
                if (v.getId() == R.id.iv_bluetooth) {
                    iv_bluetooth.setScaleX(0.95f);
                    iv_bluetooth.setScaleY(0.95f);
                }
                if (v.getId() == R.id.iv_more) {
                    iv_more.setScaleX(0.95f);
                    iv_more.setScaleY(0.95f);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (v.getId() == R.id.iv_create) {
                    iv_create.setScaleX(1f);
                    iv_create.setScaleY(1f);
                    // The scale is restored before the isFastActivity check, so a suppressed tap
                    // still springs back to full size.
                    if (Utils.isFastActivity()) {
                        return true;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "create");
                    startActivity(BlocklyActivity.class, bundle);
                }
                if (v.getId() == R.id.iv_music) {
                    iv_music.setScaleX(1f);
                    iv_music.setScaleY(1f);
                    if (Utils.isFastActivity()) {
                        return true;
                    }
                    startActivity(SettingActivity.class);
                }
                if (v.getId() == R.id.iv_bluetooth) {
                    iv_bluetooth.setScaleX(1f);
                    iv_bluetooth.setScaleY(1f);
                    if (Utils.isFastActivity()) {
                        return true;
                    }
                    startActivity(BluetoothConnectActivity.class);
                }
                if (v.getId() == R.id.iv_more) {
                    iv_more.setScaleX(1f);
                    iv_more.setScaleY(1f);
                    if (Utils.isFastActivity()) {
                        return true;
                    }
                    startActivity(MoreActivity.class);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startAnimation(){
        float x = iv_rockets.getTranslationX();
        float y = iv_rockets.getTranslationY();
        // The deltas run from the current translation to 50 px lower on Y, with X unchanged. With
        // REVERSE and INFINITE, the rocket moves down over 1000 ms and back up over the next 1000
        // ms, repeating.
        TranslateAnimation animation = new TranslateAnimation(x,x,y,y+50);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        iv_rockets.setAnimation(animation);
        animation.start();
    }

    @Override
    public HomePagePresenter createPresenter() {
        return new HomePagePresenter(this);
    }

    public class BluetoothStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver listens only for ACTION_BLUETOOTH_STATUS; onPause removes it again.
        bluetoothBroadcast = new BluetoothBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
        registerReceiver(bluetoothBroadcast, intentFilter);
        // The profile is fetched from the server only while SP_USERINFO_ALREADY_GET is empty. A
        // status 1 reply sets it to "1", and later resumes read the cached name and head instead.
        if (MyPreference.getInstace(this).getString(MyPreference.SP_USERINFO_ALREADY_GET).equals("")){
            String apptoken = MyPreference.getInstace(this).getString(MyPreference.SP_APP_TOKEN);
            String authToken = null;
            // Unix time in whole seconds; for example, 12345678 ms becomes "12345".
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            try {
                // The auth token is MD5(constant + MD5(time)). If hashing throws, authToken stays
                // null and the request is still sent.
                authToken = MD5Tools.getMD5("AUTH_SALT_PLACEHOLDER" + MD5Tools.getMD5(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetWorks.userAuth(apptoken, authToken, time, "2", new Observer<UserInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("onError", String.valueOf(e.getLocalizedMessage()));

                }

                @Override
                public void onNext(UserInfo userInfo) {
                    if (userInfo.getStatus() == 1) {
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USERINFO_ALREADY_GET, "1");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_NAME, userInfo.getName());
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_HEAD, userInfo.getHead());
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_MOBILE, userInfo.getMobile());
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_ADDRESS, userInfo.getAddress());
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_SEX, userInfo.getSex());
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_AREA, userInfo.getArea());
                        // A successful fetch also resets SP_COOCOO_SHOW to "", so the buy button
                        // shows the next time initView or getLevelSuccess reads the flag.
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_COOCOO_SHOW, "");
                        // Glide is skipped for an empty head URL; an empty name falls back to the
                        // R.string.user text.
                        if (!userInfo.getHead().equals(""))
                            Glide.with(HomePageActivity.this).asBitmap().load(userInfo.getHead()).into(iv_head);
                        if (userInfo.getName().equals("")) {
                            tvUser.setText(getString(R.string.user));
                        } else {
                            tvUser.setText(userInfo.getName());
                        }
                    }
                }
            });
        }else {
            String head = MyPreference.getInstace(this).getString(MyPreference.SP_USER_HEAD);
            if (!head.equals(""))
                Glide.with(this).asBitmap().load(head).into(iv_head);
            String name = MyPreference.getInstace(this).getString(MyPreference.SP_USER_NAME);
            if (name.equals("")){
                tvUser.setText(getString(R.string.user));
            }else {
                tvUser.setText(name);
            }
        }

        // On pads, the bottom UI is hidden now, and the listener hides it again on every system UI
        // visibility change.
        if (IsPadUtil.isPad(App.getContext())) {
            hideBottomUIMenu();
        }
        if (IsPadUtil.isPad(App.getContext())) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    hideBottomUIMenu();
                }
            });
        }
        // Runs the first login check now and schedules the next one; onPause cancels the pending
        // message.
        doPolling(polling);

        // Reloads the level count on each resume, so progress made on other screens appears when
        // the user returns.
        levelNum = MyPreference.getInstace(this).getInt(MyPreference.SP_COOCOO_NOW_LEVEL);
        levelAdapter.setList(SettingsManager.getCooCooNormalCreateBitmap(), SettingsManager.getCooCooNormalCreateList(),levelNum);
        rvCooCoo.setAdapter(levelAdapter);
    }
    /**
     * Created with the activity on the main thread, so all three messages run there: 0 repeats the
     * poll, 1 logs out and 2 opens the pass-code dialog.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2){
                final Dialog dialog = new Dialog(HomePageActivity.this);
                View customView = LayoutInflater.from(HomePageActivity.this).inflate(R.layout.ios_buy_input, null);
                final EditText editText = (EditText) customView.findViewById(R.id.et_pass_num);
                customView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty code shows a toast and keeps the dialog open; otherwise the
                        // code is sent to the presenter with "53" and the dialog closes.
                        if (editText.getText().toString().equals("")) {
                            ToastUtil.showToast(App.getContext(),"请输入闯关码");
                            return;
                        }
                        getPresenter().passLevel(editText.getText().toString(),"53");
                        dialog.dismiss();
                    }
                });
                customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(customView);
                // Tapping outside the dialog dismisses it without submitting.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
            if (msg.what == 0) {
                doPolling(polling);
            }
            if (msg.what == 1){
                String apptoken = MyPreference.getInstace(HomePageActivity.this).getString(MyPreference.SP_APP_TOKEN);
                String logoutauthToken = null;
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                try {
                    // Same token scheme as the user-info request, built with a fresh timestamp.
                    logoutauthToken = MD5Tools.getMD5("AUTH_SALT_PLACEHOLDER" + MD5Tools.getMD5(time));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NetWorks.appLogout(apptoken, logoutauthToken, time, "2", new Observer<HttpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed logout request changes nothing here, so polling continues and the
                    // next 2006 reply tries again.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpResult result) {
                        // Stops further checks; the Handler loop keeps rescheduling but skips the
                        // request. Returning on an empty token means a second logout reply does
                        // nothing more.
                        polling = false;
                        String token = MyPreference.getInstace(HomePageActivity.this).getString(MyPreference.SP_APP_TOKEN);
                        if(token.equals("")){
                            return;
                        }
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_APP_TOKEN, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_NAME, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_HEAD, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_SEX, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_AREA, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_ADDRESS, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USER_MOBILE, "");
                        MyPreference.getInstace(HomePageActivity.this).putString(MyPreference.SP_USERINFO_ALREADY_GET, "");
                        // Opens login with "logout" set to "dialog", then AppManager finishes
                        // every tracked activity, including this one.
                        Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
                        intent.putExtra("logout", "dialog");
                        startActivity(intent);
                        AppManager.getAppManager().finishAllActivity();
                    }
                });
            }
        }
    };
    /**
     * Starts true and is set false only after a logout reply. doPolling still reschedules while it
     * is false; it just skips the request.
     */
    boolean polling = true;
    // Checks the login state every 8 seconds while polling is on
    private void doPolling(boolean isPolling) {
        if (isPolling) {
            getUserInfo();
        }
        // Removing any pending message 0 first keeps a single timer, so calling doPolling from
        // onResume while a check is queued does not double the rate.
        mHandle.removeMessages(0);
        mHandle.sendEmptyMessageDelayed(0, 8000);
    }
    public void getUserInfo(){
        String apptoken = MyPreference.getInstace(this).getString(MyPreference.SP_APP_TOKEN);
        String authToken = null;
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            authToken = MD5Tools.getMD5("AUTH_SALT_PLACEHOLDER" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorks.userAuth(apptoken, authToken, time, "2", new Observer<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                // Only status 2006 acts, and it hands the logout to the Handler as message 1.
                // Other statuses and request errors are ignored.
                if (userInfo.getStatus() == 2006) {
                    mHandle.sendEmptyMessage(1);
                }
            }
        });
    }
    @Override
    public void findNewVersion(final String url, final String note) {
        showUpdatePop(url,note);
    }

    public void showUpdatePop(final String url, String note) {
        updatePop = new PopUtils(this, R.layout.popwindow_find_new_version, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {

            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                builder.getView(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        builder.dismiss();
                    }
                });
                builder.getView(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
            }
        }).getBuilder();
        // The note view is looked up after the popup is built, which fills in the release text.
        TextView tvNote = (TextView) updatePop.getView(R.id.tv_note);

        // Turns the two-character sequence backslash-n into real line breaks; for example, a\nb
        // becomes two lines "a" and "b".
        tvNote.setText(note.replace("\\n", "\n"));
    }
    @Override
    public void showScoreDialog(){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popwindow_score, null, false);
        dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons closes the dialog and finishes the activity;
                // setCancelable(false) leaves no other way out.
                dialog.dismiss();
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMarket(HomePageActivity.this, "com.dormelio.alsrobot");
                dialog.dismiss();
                finish();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();

        // The width is set after show() because the dialog's window sizes itself when shown; here
        // it takes half the screen width.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Records the current version so onBackPressed shows this prompt only once per app
        // version.
        MyPreference.getInstace(this).putString("scoreversion",HomePageModel.getLocalVersionName(this));
    }
    @Override
    public void getLevelSuccess() {
        // Stores "pass" under "webtype", then rereads the level count and the buy-button flags
        // that the level request refreshed.
        MyPreference.getInstace(this).putString("webtype","pass");

        levelNum = MyPreference.getInstace(this).getInt(MyPreference.SP_COOCOO_NOW_LEVEL);
        levelAdapter.setList(SettingsManager.getCooCooNormalCreateBitmap(), SettingsManager.getCooCooNormalCreateList(),levelNum);
        rvCooCoo.setAdapter(levelAdapter);
        show = MyPreference.getInstace(this).getString(MyPreference.SP_COOCOO_SHOW);
        taobao = MyPreference.getInstace(this).getString(MyPreference.SP_COOCOO_TAOBAO);
        if (show.equals("0")){
            ib_buy.setVisibility(View.INVISIBLE);
        }else {
            ib_buy.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void success(String level) {
        // level must be a decimal integer string, or parseInt throws NumberFormatException before
        // anything is stored.
        levelNum = Integer.parseInt(level);
        MyPreference.getInstace(App.getContext()).putInt(MyPreference.SP_COOCOO_NOW_LEVEL, levelNum);
        new SweetAlertDialog(HomePageActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("成功").show();
        levelAdapter.setList(SettingsManager.getCooCooNormalCreateBitmap(), SettingsManager.getCooCooNormalCreateList(),levelNum);
        rvCooCoo.setAdapter(levelAdapter);
        // After a successful pass code the buy button is hidden, whatever the show flag says.
        ib_buy.setVisibility(View.INVISIBLE);
    }
    @Override
    public void error(String msg) {
        new SweetAlertDialog(HomePageActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText(msg).show();
    }
    public static void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        String localVersionName = HomePageModel.getLocalVersionName(this);
        String scoreversion = MyPreference.getInstace(this).getString("scoreversion");
        // The prompt appears when no version is stored or the stored one differs; for example,
        // stored "1.0" with local "1.1" shows the dialog instead of closing.
        if (scoreversion.equals("")|| !scoreversion.equals(localVersionName)) {
            showScoreDialog();
            return ;
        }else {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @OnClick(R.id.ib_buy)
    public void buy(){
       // A width of -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
       new PopUtils(this, R.layout.ios_buy, -2,
               ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {

           @Override
           public void setUplistener(final PopUtils.PopBuilder builder) {
               builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       builder.dismiss();
                   }
               });
               builder.getView(R.id.tv_taobao).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       String url = "https://shop.example/";
                       // A non-empty stored shop link replaces the built-in default URL.
                       if (!taobao.equals("")) {
                           url = taobao;
                       }
                       Intent intent = new Intent();
                       intent.setAction("android.intent.action.VIEW");
                       Uri content_url = Uri.parse(url);
                       intent.setData(content_url);
                       startActivity(intent);
                       builder.dismiss();
                   }
               });
               builder.getView(R.id.tv_pass).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       builder.dismiss();
                       // The popup is dismissed first, then message 2 opens the pass-code dialog
                       // through the Handler.
                       mHandle.sendEmptyMessage(2);
                   }
               });
           }
       }).getBuilder();
    }

    @OnClick(R.id.ib_extends)
    public void coocooExtends(){
        showExtendPop();
    }
    public void showExtendPop(){
        new PopUtils(this, R.layout.popwindow_extend, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {

            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {
                builder.getView(R.id.ll_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The link is read from SP_COOCOO_EXTEND_URL at tap time, so its latest
                        // stored value opens.
                        intent.setData(Uri.parse(MyPreference.getInstace(HomePageActivity.this).getString(MyPreference.SP_COOCOO_EXTEND_URL)));
                        startActivity(intent);
                        builder.dismiss();
                    }
                });

            }
        }).getBuilder();

    }

        /**
         * Registered only for ACTION_BLUETOOTH_STATUS, so each such broadcast is treated as a
         * disconnect. The intent's contents are not read.
         */
        public class BluetoothBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both web managers get "bledisconnect" before the popup appears; its OK button opens
            // the Bluetooth connect screen.
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");
            new PopUtils(HomePageActivity.this, R.layout.popwindow_bluetooth_connection_fail, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {

                @Override
                public void setUplistener(final PopUtils.PopBuilder builder) {
                    builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HomePageActivity.this, BluetoothConnectActivity.class);
                            startActivity(intent);
                            builder.dismiss();
                        }
                    });
                }
            }).getBuilder();
        }
    }


}
