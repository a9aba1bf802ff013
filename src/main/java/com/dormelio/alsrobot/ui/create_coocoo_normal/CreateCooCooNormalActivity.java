/*
 * A level-choice screen that shows the levels from SettingsManager in a horizontal list and reads
 * the unlocked level from MyPreference on each resume. Tapping a level opens LevelActivity with
 * that position and the current level. The buy button opens a popup with a shop link and a
 * pass-code dialog; the code goes to the presenter's passLevel, which answers through success or
 * error, and success saves the new level and rebuilds the list. While the screen is resumed, a
 * receiver listens for BluetoothService status broadcasts, tells both Blockly managers the device
 * disconnected, and offers to reconnect. onResume registers that receiver and onPause unregisters
 * it, so the two calls must stay paired.
 */
package com.dormelio.alsrobot.ui.create_coocoo_normal;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseBindServeMvpActivity;
import com.dormelio.alsrobot.database.SQLiteDAOImpl;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.ui.create_coocoo_normal.adapter.LevelAdapter;
import com.dormelio.alsrobot.ui.level.LevelActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

public class CreateCooCooNormalActivity extends BaseBindServeMvpActivity<CreateCooCooNormalModel, CreateCooCooNormalView, CreateCooCooNormalPresenter> implements CreateCooCooNormalView{
    @BindView(R.id.rv_level)
    RecyclerView rv_level;
    @BindView(R.id.iv_rockets)
    ImageView iv_rockets;
    @BindView(R.id.ib_buy)
    ImageButton ib_buy;
    @BindView(R.id.ib_extends)
    ImageButton ib_extends;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Created in initView and filled in onResume and success; onResume uses it, so initView must
     * run first.
     */
    private LevelAdapter levelAdapter;

    /**
     * A new instance is made on each resume, and that same instance is unregistered in onPause.
     */
    private BluetoothBroadcast bluetoothBroadcast;
    private SQLiteDAOImpl impl;
    /**
     * The current unlocked level, read on each resume or parsed from a successful pass-code reply.
     */
    private int levelNum;
    /**
     * Shop link read in initView; when it is empty, the buy popup falls back to the fixed URL.
     */
    private String taobao;
    @OnClick(R.id.ib_buy)
    public void buy() {
        new PopUtils(this, R.layout.ios_buy, -2, -2, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder builder) {
                builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
                builder.getView(R.id.tv_taobao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = "";
                        if(!taobao.equals("")){
                            url = taobao;
                        }else{
                            url = "https://robot-shop.example/";
                        }
                        // An ACTION_VIEW intent with a web URL opens it in whatever app handles
                        // links.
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
                    public void onClick(View view) {
                        builder.dismiss();
                        // Closes the popup first, then asks the handler to build the pass-code
                        // dialog.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).getBuilder();
    }
    /**
     * handleMessage ignores msg.what, so any message builds and shows a fresh pass-code dialog.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Dialog dialog1 = new Dialog(CreateCooCooNormalActivity.this);
            View inflate = LayoutInflater.from(CreateCooCooNormalActivity.this).inflate(R.layout.ios_buy_input, null);
            EditText editText = inflate.findViewById(R.id.et_pass_num);
            View tv_confirm = inflate.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty code only shows a toast asking for a code, and the dialog stays
                    // open for another try.
                    if(editText.getText().toString().equals("")){
                        ToastUtil.showToast(App.getContext(), "请输入闯关码");
                    }else{
                        // Sends the code with the fixed value "53"; the reply comes back through
                        // success or error.
                        getPresenter().passLevel(editText.getText().toString(),"53");
                        dialog1.dismiss();
                    }
                }
            });
            View tv_cancel = inflate.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });
            dialog1.setContentView(inflate);
            dialog1.setCanceledOnTouchOutside(true);
            dialog1.show();
        }
    };
    @Override
    public void initView() {
        // "0" hides the buy button; any other value, including an empty one, shows it. The same
        // value also blocks the guide below.
        String tobuy = MyPreference.getInstace(CreateCooCooNormalActivity.this).getString(MyPreference.SP_COOCOO_SHOW);
        taobao = MyPreference.getInstace(CreateCooCooNormalActivity.this).getString(MyPreference.SP_COOCOO_TAOBAO);
        if (tobuy.equals("0")) {
            ib_buy.setVisibility(View.INVISIBLE);
        }else {
            ib_buy.setVisibility(View.VISIBLE);
        }
        startAnimation();
        levelAdapter = new LevelAdapter(this, new LevelAdapter.CallBack() {
            @Override
            public void ChooseCooCoo(int position) {
                if (Utils.isFastActivity())
                    return;
                Bundle bundle = new Bundle();
                bundle.putInt("guanqia", position);
                // "total" is the level read in the most recent onResume or set by a pass code.
                bundle.putInt("total", levelNum);
                startActivity(LevelActivity.class, bundle);
            }
        });
        // Runs here, before the getCooCooNormalCreateBitmap and getCooCooNormalCreateList reads in
        // onResume and success.
        SettingsManager.loadCreate(this);
        impl = new SQLiteDAOImpl(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_level.setLayoutManager(layoutManager);
        String extendFlag = MyPreference.getInstace(CreateCooCooNormalActivity.this).getString(MyPreference.SP_COOCOO_EXTEND);
        // An empty flag or "0" hides the extension button; any other value shows it.
        if ("".equals(extendFlag) || "0".equals(extendFlag)) {
            ib_extends.setVisibility(View.INVISIBLE);
        } else {
            ib_extends.setVisibility(View.VISIBLE);
        }
        // The guide shows only when "showguidelevel" is exactly "0" and the buy button is visible;
        // the flag is then set to "1", so it shows once.
        if(MyPreference.getInstace(App.getContext()).getString("showguidelevel").equals("0")
                && !tobuy.equals("0")){
            guide();
            MyPreference.getInstace(App.getContext()).putString("showguidelevel","1");
        }
    }

    private void guide() {
        // View.post waits to run on the UI thread until the button is attached; the inner
        // runOnUiThread is already on that thread, so it runs at once.
        ib_buy.post(new Runnable() {
            @Override
            public void run() {
                CreateCooCooNormalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewbieGuide.with(CreateCooCooNormalActivity.this)
                                .setLabel("level")
                                .alwaysShow(true)//总是显示，开发者自己去处理何时显示
                                .addGuidePage(GuidePage.newInstance()
                                        .addHighLight(ib_buy)
                                        .setLayoutRes(R.layout.guide_level))
                                .show();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (IsPadUtil.isPad(App.getContext())) {
            hideBottomUIMenu();
        }
        // Re-hides the bar each time the system shows it again.
        if (IsPadUtil.isPad(App.getContext())) {
            getWindow().getDecorView()
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            hideBottomUIMenu();
                        }
                    });
        }
        // Read on every resume, so any change to the stored level since the last resume shows in
        // the list.
        levelNum = MyPreference.getInstace(this).getInt(MyPreference.SP_COOCOO_NOW_LEVEL);
        levelAdapter.setList(SettingsManager.getCooCooNormalCreateBitmap(), SettingsManager.getCooCooNormalCreateList(), levelNum);
        // Setting the adapter again rebinds every row with the new level.
        rv_level.setAdapter(levelAdapter);

        bluetoothBroadcast = new BluetoothBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
        // Only status broadcasts from BluetoothService reach the receiver.
        registerReceiver(bluetoothBroadcast, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the instance from the matching onResume, so the receiver is only active
        // while the screen is in the foreground.
        unregisterReceiver(bluetoothBroadcast);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public CreateCooCooNormalPresenter createPresenter() {
        return new CreateCooCooNormalPresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_coocoo_normal;
    }

    private void startAnimation() {
        float currentX = iv_rockets.getTranslationX();
        float currentY = iv_rockets.getTranslationY();
        // Moves from the current offset to 50 pixels lower; with a 1000 ms duration and reverse
        // repeat, the rocket bobs down and back every 2000 ms, without end.
        TranslateAnimation animation = new TranslateAnimation(currentX, currentX, currentY, currentY + 50);// 创建平移动画
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        iv_rockets.setAnimation(animation);
        animation.start();
    }

    @OnTouch(R.id.iv_back)
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Shrinks the button while it is pressed; on release it goes back to full size and
                // the screen closes.
                iv_back.setScaleX(0.95f);
                iv_back.setScaleY(0.95f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                iv_back.setScaleX(1f);
                iv_back.setScaleY(1f);
                finish();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * The popup's single action opens the link saved under SP_COOCOO_EXTEND_URL.
     */
    public void showExtendPop() {
        new PopUtils(this, R.layout.popwindow_extend, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(PopUtils.PopBuilder builder) {
                builder.getView(R.id.ll_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(MyPreference.getInstace(CreateCooCooNormalActivity.this).getString(MyPreference.SP_COOCOO_EXTEND_URL)));
                        startActivity(intent);
                        builder.dismiss();
                    }
                });
            }
        }).getBuilder();
    }

    @OnClick(R.id.ib_extends)
    public void coocooExtends() {
        showExtendPop();
    }

    /**
     * An inner class, so it can use this activity's window. It never reads the intent, so every
     * status broadcast is handled as a disconnect.
     */
    public class BluetoothBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both Blockly managers get the same "bledisconnect" notice before the popup appears.
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");


            new PopUtils(CreateCooCooNormalActivity.this, R.layout.popwindow_bluetooth_connection_fail, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, CreateCooCooNormalActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
                @Override
                public void setUplistener(PopUtils.PopBuilder builder) {
                    builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                        }
                    });
                    builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // OK opens the Bluetooth connect screen; cancel only closes the popup.
                            startActivity(new Intent(CreateCooCooNormalActivity.this, BluetoothConnectActivity.class));
                            builder.dismiss();
                        }
                    });
                }
            }).getBuilder();
        }
    }

    @Override
    protected void onDestroy() {
        // Does nothing beyond the base class, since onPause has already unregistered the receiver.
        super.onDestroy();
    }

    @Override
    public void success(String data) {
        // data must be an integer string, or parseInt throws NumberFormatException. It is saved as
        // the current level, and a level tapped next gets it as "total".
        levelNum = Integer.parseInt(data);
        MyPreference.getInstace(App.getContext()).putInt(MyPreference.SP_COOCOO_NOW_LEVEL, levelNum);
        new SweetAlertDialog(CreateCooCooNormalActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("成功")
                .show();

        // Rebuilds the list with the new level, the same way onResume does.
        levelAdapter.setList(SettingsManager.getCooCooNormalCreateBitmap(), SettingsManager.getCooCooNormalCreateList(), levelNum);
        rv_level.setAdapter(levelAdapter);
        // Hides the buy button once a code has been accepted.
        ib_buy.setVisibility(View.INVISIBLE);
    }

    @Override
    public void error(String msg) {
        // Shows the presenter's message as the title of an error dialog; the stored level stays
        // unchanged.
        new SweetAlertDialog(CreateCooCooNormalActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(msg)
                .show();
    }
}
