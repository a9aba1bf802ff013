/*
 * Shows the stored profile and lets the user edit four text fields. onCreate fills the views from
 * MyPreference. save checks the network, signs the request with a timestamp, sends the fields with
 * updateUserInfo and writes them back to preferences only when the reply's status is 1. Between
 * onResume and onPause it listens for the Bluetooth status broadcast with SettingActivity's
 * receiver, which shows the link-loss popup over this screen.
 */
package com.dormelio.alsrobot.ui.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.http.bean.HttpResult;
import com.dormelio.alsrobot.http.network.NetWorks;
import com.dormelio.alsrobot.ui.set.SettingActivity;
import com.dormelio.alsrobot.utils.IsNet;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.ToastUtil;

import okhttp3.MultipartBody;
import rx.Observer;

/**
 * The profile the home page stored from getUserInfo. Name, sex, area and address can be edited;
 * saving posts them with updateUserInfo and, when the server accepts them, stores them locally.
 */
public class UserInfoActivity extends Activity {
    private EditText et_name, et_sex, et_area, et_address;
    private SettingActivity.BluetoothBroadcast bluetoothBroadcast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        MyPreference pref = MyPreference.getInstace(this);
        et_name = findViewById(R.id.et_name);
        et_sex = findViewById(R.id.et_sex);
        et_area = findViewById(R.id.et_area);
        et_address = findViewById(R.id.et_address);
        ((TextView) findViewById(R.id.tv_mobile)).setText(pref.getString(MyPreference.SP_USER_MOBILE));
        et_name.setText(pref.getString(MyPreference.SP_USER_NAME));
        et_sex.setText(pref.getString(MyPreference.SP_USER_SEX));
        et_area.setText(pref.getString(MyPreference.SP_USER_AREA));
        et_address.setText(pref.getString(MyPreference.SP_USER_ADDRESS));
        String head = pref.getString(MyPreference.SP_USER_HEAD);
        // getString returns "" for a missing key, so no image is loaded until a head address is
        // stored; otherwise the image view is left as it is.
        if (!head.equals("")) {
            Glide.with(this).asBitmap().load(head).into((ImageView) findViewById(R.id.iv_head));
        }
        findViewById(R.id.ib_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // This check comes before anything is read or sent, so while offline the edits stay only
        // in the fields.
        if (!IsNet.isNets(App.getContext())) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
            return;
        }
        // The trimmed values are both sent and stored, so leading or trailing spaces never reach
        // the server or the preferences.
        final String name = et_name.getText().toString().trim();
        final String sex = et_sex.getText().toString().trim();
        final String area = et_area.getText().toString().trim();
        final String address = et_address.getText().toString().trim();
        final MyPreference pref = MyPreference.getInstace(this);
        // Seconds since the epoch. The value is sent with the request and also folded into the
        // signature, so both must come from this same value.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = null;
        try {
            // The signature is the MD5 of a fixed prefix plus the MD5 of the timestamp. If hashing
            // throws, sign stays null and is passed on as it is.
            sign = MD5Tools.getMD5("ALSROBOT" + MD5Tools.getMD5(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The avatar is not edited here: its part carries the stored head address unchanged.
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("avatar", pref.getString(MyPreference.SP_USER_HEAD));
        NetWorks.updateUserInfo("2", pref.getString(MyPreference.SP_APP_TOKEN), sign, time, name, avatar, sex, area, address, new Observer<HttpResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a missing message into the text "null".
                Log.e("updateUserInfo", String.valueOf(e.getLocalizedMessage()));
                ToastUtil.showToast(UserInfoActivity.this, getResources().getString(R.string.network_error));
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Any status other than 1 still shows the server's message but leaves the stored
                // profile unchanged, so the fields show unsaved text until the screen is reopened.
                if (httpResult.getStatus() == 1) {
                    pref.putString(MyPreference.SP_USER_NAME, name);
                    pref.putString(MyPreference.SP_USER_SEX, sex);
                    pref.putString(MyPreference.SP_USER_AREA, area);
                    pref.putString(MyPreference.SP_USER_ADDRESS, address);
                }
                // The message is shown for success and failure alike, and its text comes from the
                // reply.
                ToastUtil.showToast(UserInfoActivity.this, httpResult.getMsg());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume keeps register and unregister paired on the same object.
        bluetoothBroadcast = new SettingActivity.BluetoothBroadcast(this);
        registerReceiver(bluetoothBroadcast, new IntentFilter(BluetoothService.ACTION_BLUETOOTH_STATUS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(bluetoothBroadcast);
    }
}
