/*
 * Lets the user pick English ("en"), simplified Chinese ("zh") or traditional Chinese ("tw") as
 * the app language. The saved choice is read once in init, which marks it with one of three check
 * images. Tapping another language updates the checks, switches BlocklyManager to the matching
 * HTML path, saves the locale through LocaleManager and restarts HomePageActivity. While the
 * screen is resumed, a receiver listens for Bluetooth status broadcasts and offers to reconnect.
 */
package com.dormelio.alsrobot.ui.language;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

public class LanguageActivity extends Activity {
    private ImageView iv_us;
    private ImageView iv_cn;
    private BluetoothBroadcast bluetoothBroadcast;
    private ImageView iv_traditional;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        init();
    }


    private void init() {
        // Read once and captured by the click listeners, so "already selected" means the language
        // saved when the screen opened, not the last one tapped.
        String language = LocaleManager.getLanguage(this);
        iv_us = findViewById(R.id.iv_us);
        iv_cn = findViewById(R.id.iv_cn);
        iv_traditional = findViewById(R.id.iv_traditional);
        // A saved code other than the three known ones leaves every check image in its
        // layout-defined state.
        if (LocaleManager.getLanguage(this).equals("en")) {
            iv_cn.setVisibility(View.INVISIBLE);
            iv_us.setVisibility(View.VISIBLE);
            iv_traditional.setVisibility(View.INVISIBLE);
        } else if(LocaleManager.getLanguage(this).equals("zh")){
            iv_cn.setVisibility(View.VISIBLE);
            iv_us.setVisibility(View.INVISIBLE);
            iv_traditional.setVisibility(View.INVISIBLE);
        }else if(LocaleManager.getLanguage(this).equals("tw")){
            iv_cn.setVisibility(View.INVISIBLE);
            iv_us.setVisibility(View.INVISIBLE);
            iv_traditional.setVisibility(View.VISIBLE);
        }
        Log.e("  LocaleManager.", "-" + LocaleManager.getLanguage(this));
        findViewById(R.id.ib_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_english).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the language that was active at startup does nothing, so the locale is
                // not reapplied and the home screen is not restarted.
                if (language.equals("en")) {
                    return;
                }
                iv_cn.setVisibility(View.INVISIBLE);
                iv_us.setVisibility(View.VISIBLE);
                iv_traditional.setVisibility(View.INVISIBLE);

                // The Blockly page path is switched before the locale is saved, so the editor
                // loads pages that match the new language.
                BlocklyManager.getInstance().setEnHtmlPath();
                LocaleManager.setNewLocale(LanguageActivity.this, "en");
                Intent intent = new Intent(LanguageActivity.this, HomePageActivity.class);
                // HomePageActivity is launched with the clear-top and clear-task flags instead of
                // recreating this screen in the new locale.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_chinese).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.equals("zh")) {
                    return;
                }
                iv_cn.setVisibility(View.VISIBLE);
                iv_us.setVisibility(View.INVISIBLE);
                iv_traditional.setVisibility(View.INVISIBLE);
                // setHtmlPath is the Blockly path paired with "zh"; English and "tw" each use
                // their own setter.
                BlocklyManager.getInstance().setHtmlPath();
                LocaleManager.setNewLocale(LanguageActivity.this, "zh");
                Intent intent = new Intent(LanguageActivity.this, HomePageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_traditional).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (language.equals("tw")) {
                    return;
                }
                iv_cn.setVisibility(View.INVISIBLE);
                iv_us.setVisibility(View.INVISIBLE);
                iv_traditional.setVisibility(View.VISIBLE);
                BlocklyManager.getInstance().setHtmlTwPath();
                LocaleManager.setNewLocale(LanguageActivity.this, "tw");
                Intent intent = new Intent(LanguageActivity.this, HomePageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleManager.setLocale so this activity's resources resolve
        // in the saved language.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and registered under ACTION_BLUETOOTH_STATUS.
        // onPause unregisters it, so the two calls must stay paired.
        bluetoothBroadcast = new BluetoothBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
        registerReceiver(bluetoothBroadcast, intentFilter);
    }

    /**
     * Handles every broadcast matching the filter the same way. The intent's contents are not
     * inspected, so any status broadcast is treated as a disconnect.
     */
    public class BluetoothBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both Blockly managers are told "bledisconnect" before the popup appears.
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");
            // The popup is centred over this window's decor view. Cancel only dismisses it, while
            // OK opens BluetoothConnectActivity and then dismisses it.
            new PopUtils(LanguageActivity.this, R.layout.popwindow_bluetooth_connection_fail, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER, 0, 0, new PopUtils.ClickListener() {
                @Override
                public void setUplistener(final PopUtils.PopBuilder builder) {
                    //通过 builder 获取到子控件，然后设置点击事件并对该控件进行操作
                    builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });
                    builder.getView(R.id.ib_OK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(LanguageActivity.this, BluetoothConnectActivity.class));
                            builder.dismiss();
                        }
                    });
                }
            }).getBuilder();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume; it is only listening while the screen
        // is in the foreground.
        unregisterReceiver(bluetoothBroadcast);
    }
}
