/*
 * Screen for finding and connecting to a robot over Bluetooth, in which the presenter drives the
 * state and the activity draws it through the view callbacks such as connectSucceed, notConnect
 * and refreshDeviceAdapter. User taps go back to the presenter as calls like chooseManualConnect,
 * chooseDevice and disconnect. The search button leads to a right-side popup that lists scanned
 * devices and the last device saved in preferences, and closing that popup returns the presenter
 * to automatic connection. A receiver registered from onResume to onPause treats the Bluetooth
 * status broadcast as a dropped link and offers to reconnect. Connection attempts open
 * DialogActivity for a result, and the permission check runs on the first window focus.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dormelio.alsrobot.App;
import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.view.BaseBindServeMvpActivity;
import com.dormelio.alsrobot.engin.DeviceManager;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.ui.bluetooth_connect.adapter.RobotDeviceAdapter;
import com.dormelio.alsrobot.ui.connect_dialog.DialogActivity;
import com.dormelio.alsrobot.utils.IsPadUtil;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.PopUtils;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.utils.Utils;
import com.dormelio.alsrobot.view.WaveView;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

import lilin.master_ble_library.data.ScanResult;

public class BluetoothConnectActivity extends BaseBindServeMvpActivity<BluetoothConnectModel, BluetoothConnectView, BluetoothConnectPresenter> implements BluetoothConnectView, RobotDeviceAdapter.OnDeviceAdapterCallBack {

    @BindView(R.id.iv_robot)
    ImageView iv_robot;
    @BindView(R.id.iv_iphone)
    ImageView iv_iphone;
    @BindView(R.id.wv)
    WaveView waveView;
    @BindView(R.id.btn_disconnect)
    Button btn_disconnect;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ib_search)
    ImageButton ib_search;
    @BindView(R.id.ib_close)
    ImageButton ib_close;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.et_bluetooth)
    EditText et_bluetooth;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;


    private RobotDeviceAdapter deviceAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothBroadcast bluetoothBroadcast;

    private PopupWindow pw_manualConnect;
    ImageButton ib_refresh;

    /**
     * Request code for the DialogActivity started in animationConnection; onActivityResult handles
     * only this code itself.
     */
    private static final int REQUEST_CODE_CONNECT = 0;  //连接

    /**
     * Built on the first startPhone call and reused on later calls; stopPhone and connectSucceed
     * cancel it.
     */
    private AnimationSet animatorSet;//iPhone动画

    @Override
    public void initView() {
        // Tablets get the pad variants of the search and close icons.
        if(IsPadUtil.isPad(this)){
            ib_search.setImageResource(R.mipmap.btn_search_pad);
            ib_close.setImageResource(R.mipmap.btn_close_pad);
        }

        deviceAdapter = new RobotDeviceAdapter(this);
        deviceAdapter.setOnDeviceAdapterCallBack(this);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When the device has no Bluetooth the field stays null, and onClickSearch returns early
        // on that.
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(this, "本地蓝牙不可用");
        } else {
            // enable() only starts turning Bluetooth on and does not wait for it, so the adapter
            // may still be off right after this.
            if (!bluetoothAdapter.isEnabled()) bluetoothAdapter.enable();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //注册蓝牙
        bluetoothBroadcast = new BluetoothBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothService.ACTION_BLUETOOTH_STATUS);
        registerReceiver(bluetoothBroadcast, intentFilter);

        if (IsPadUtil.isPad(App.getContext()))
            hideBottomUIMenu();

        // On tablets, hideBottomUIMenu runs again whenever system UI visibility changes, so the
        // hiding is reapplied each time the bars come back.
        if (IsPadUtil.isPad(App.getContext())) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    hideBottomUIMenu();
                }
            });
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        //取消注册蓝牙
        unregisterReceiver(bluetoothBroadcast);
    }


    @Override
    public int getContentView() {
        return R.layout.activity_bluetooth_connect;
    }

    @Override
    public BluetoothConnectPresenter createPresenter() {
        return new BluetoothConnectPresenter(this);
    }


    @Override
    public void initPresenter() {

    }

    @OnClick(R.id.ib_search)
    public void onClickSearch() {
        // Without a Bluetooth adapter there is nothing to search with. If Bluetooth is off, this
        // only turns it on and returns; the user must tap again to search.
        if (bluetoothAdapter == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            return;
        }

        // Search only reaches the presenter once Bluetooth is already on.
        getPresenter().chooseManualConnect();
    }

    @OnClick(R.id.ib_close)
    public void onClickClose() {
        finish();
    }

    @OnClick(R.id.btn_disconnect)
    public void disconnect() {
        // While the name is being edited the button reads "save": it stores the name and stays
        // connected.
        if (et_bluetooth.isEnabled()) {
            // Saved under "ble_name", the same key that connectSucceed and showDevice read.
            MyPreference.getInstace(this).putString("ble_name", et_bluetooth.getText().toString().trim());
            et_bluetooth.setEnabled(false);
            btn_disconnect.setText(R.string.disconnect);
            return;
        }
        // Disconnect path: hide the name field, drop the link, offer reconnection through the
        // popup, and turn off auto-connect until onDestroy turns it back on.
        et_bluetooth.setVisibility(View.INVISIBLE);
        getPresenter().disconnect();
        showPop();

        SettingsManager.setAutoConnect(false);

    }

    /**
     * Built by showDevice from the saved MAC and passed to chooseDevice when the history row is
     * tapped.
     */
    private ScanResult scanResult;

    private LinearLayout ll_historyDevice;
    private TextView tv_lastDevice, tv_lastDeviceMac;

    @Override
    public void showManualConnect() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_manual_connect, null);
        // The popup is 45% of the screen wide and MATCH_PARENT tall, and it takes focus. The
        // transparent background lets it close on outside touches on older Android versions.
        pw_manualConnect = new PopupWindow(contentView, DeviceManager.getPercentWidthToPx(0.45f), ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw_manualConnect.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs however the popup closes (its close button, an outside touch, or onActivityResult),
        // so the presenter always goes back to auto-connect and the dimming is undone.
        pw_manualConnect.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getPresenter().chooseAutoConnect();
                backgroundAlpha(1f);
            }

        });
        // Dims the activity window to half while the popup is open.
        backgroundAlpha(0.5f);

        View rootView = this.getLayoutInflater().inflate(R.layout.activity_bluetooth_connect, null);
        // Gravity.END with zero offsets puts the popup against the right edge.
        pw_manualConnect.showAtLocation(rootView, Gravity.END, 0, 0);
        // Kept in a field so refreshDeviceStart and refreshDeviceStop can animate it. It is null
        // until the popup is first shown, which is why those methods check for null.
        ib_refresh = contentView.findViewById(R.id.ib_refresh);
        ImageButton ib_popupClose = contentView.findViewById(R.id.ib_close);

        tv_lastDevice = contentView.findViewById(R.id.tv_lastDevice);
        ll_historyDevice = contentView.findViewById(R.id.ll_historyDevice);
        tv_lastDeviceMac = contentView.findViewById(R.id.tv_lastDeviceMac);

        // refreshDeviceStart and refreshDeviceStop cast this button's drawable to
        // AnimationDrawable, so any drawable set here must be one.
        if(IsPadUtil.isPad(this))
            ib_refresh.setImageDrawable(getResources().getDrawable(R.drawable.progress_pad));

        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with search, a refresh tap while Bluetooth is off only turns it on, and the
                // user must tap again to scan.
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                    return;
                }

                // Taps for which Utils.isFastBluetooth() returns true are dropped before any
                // rescan.
                if (Utils.isFastBluetooth()) {
                    return;
                }
                getPresenter().refreshScan();
            }
        });
        ib_popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_manualConnect.dismiss();
            }
        });
        // Uses the adapter created in initView, so results pushed by refreshDeviceAdapter show up
        // in this list.
        RecyclerView rv = contentView.findViewById(R.id.rv_device);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(deviceAdapter);

        //显示上次连接的设备
        showDevice();
        ll_historyDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is visible only after showDevice has built scanResult, so a tap passes
                // that result to the same chooseDevice path the list uses.
                getPresenter().chooseDevice(scanResult);
            }
        });
    }

    @Override
    public void startWave() {
        waveView.setMaxRadius(1000f);
        waveView.setDuration(20000);
        waveView.setSpeed(1500);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#3899e8"));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();
    }

    @Override
    public void stopWave() {
        waveView.stop();
    }

    @Override
    public void startPhone() {
        // Clears any leftover offset so each start begins from the phone's resting spot.
        iv_iphone.setTranslationX(0);
        iv_iphone.setVisibility(View.VISIBLE);
        if (animatorSet == null) {

            // false means the children do not share an interpolator, so the translate keeps its
            // own custom one.
            animatorSet = new AnimationSet(false);
            animatorSet.setRepeatMode(Animation.RESTART);

            // Slides the phone 700 pixels to the right, with no vertical movement.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 700, 0, 0);
            translateAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float v) {
                    // Finishes the slide at 60% of the 2500 ms (1500 ms) and then holds. For
                    // example, v=0.3 gives 0.5, v=0.6 gives 1, and v=0.9 gives 1.5, which is
                    // clamped to 1.
                    v /= 0.6f;
                    return v < 1 ? v : 1;
                }
            });
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setDuration(2500);


            // Fades from opaque to clear over 1000 ms, starting at 1500 ms, so the fade happens
            // during the hold and ends at 2500 ms, in step with the slide.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setStartOffset(1500);

            animatorSet.addAnimation(translateAnimation);
            animatorSet.addAnimation(alphaAnimation);
            iv_iphone.startAnimation(animatorSet);

        }
        iv_iphone.startAnimation(animatorSet);
    }

    @Override
    public void stopPhone() {
        // The animation is cleared and the view hidden; cancelling the set afterwards also stops
        // the reused instance.
        iv_iphone.clearAnimation();
        iv_iphone.setVisibility(View.GONE);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void connectSucceed() {
        //取消动画
        if (animatorSet != null) {
            Log.e("iv_iphone", "stopPhone11");
            animatorSet.cancel();
        }

        tv_title.setText(getResources().getString(R.string.connected_to_bluetooth));
        ib_search.setVisibility(View.GONE);
        btn_disconnect.setVisibility(View.VISIBLE);
        iv_robot.setImageResource(R.mipmap.bluetooth_success);

        // Shows the name saved under "ble_name" in the field that editName unlocks.
        et_bluetooth.setText(MyPreference.getInstace(this).getString("ble_name"));
        et_bluetooth.setVisibility(View.VISIBLE);
    }

    @Override
    public void autoConnect() {
    }

    @Override
    public void notConnect() {
        // Back to the idle state: search is offered again and disconnect is hidden.
        tv_title.setText(getResources().getString(R.string.close_to_connect));
        ib_search.setVisibility(View.VISIBLE);
        btn_disconnect.setVisibility(View.GONE);
        iv_robot.setImageResource(R.mipmap.bluetooth_disconnect);
    }

    @Override
    public void animationConnection(int stringID) {
        Intent intent = new Intent(this, DialogActivity.class);
        // The message is the resolved string for stringID. When DialogActivity returns result code
        // 1, onActivityResult closes the device popup.
        intent.putExtra("msg", getString(stringID));
        startActivityForResult(intent, REQUEST_CODE_CONNECT);
    }

    @Override
    public void refreshDeviceStart() {
        if (ib_refresh != null) {
            // The cast depends on the refresh button holding an AnimationDrawable; the null check
            // covers the time before the popup first creates the button.
            AnimationDrawable progressAnim = (AnimationDrawable) ib_refresh.getDrawable();
            progressAnim.start();
        }
    }

    @Override
    public void refreshDeviceStop() {
        if (ib_refresh != null) {
            AnimationDrawable progressAnim = (AnimationDrawable) ib_refresh.getDrawable();
            progressAnim.stop();
        }
    }

    @Override
    public void refreshDeviceAdapter() {
        // Pulls the presenter's current scan list and hands it to the shared adapter.
        deviceAdapter.upData(getPresenter().getScanResults());
    }

    @Override
    public void finishCurrent(String result) {
        finish();
    }


    /**
     * Focus comes back many times, for example after popups and DialogActivity, so this flag keeps
     * initPermissions to the first gain. onDestroy clears it.
     */
    boolean permissionsChecked = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !permissionsChecked) {
            permissionsChecked = true;
            getPresenter().initPermissions();
        }
    }


    @Override
    public void openGPS() {
        // "Settings" opens the system location settings with request code 2. onActivityResult
        // passes that code straight to super.
        new PopUtils(this, R.layout.popwindow_open_gps, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getWindow().getDecorView(), Gravity.CENTER,
                0, 0, new PopUtils.ClickListener() {
            @Override
            public void setUplistener(final PopUtils.PopBuilder builder) {

                builder.getView(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 2);
                        builder.dismiss();
                    }
                });

                builder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
            }
        }).getBuilder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        permissionsChecked = false;
        // Undoes the setAutoConnect(false) made on a user disconnect whenever this screen is
        // destroyed.
        SettingsManager.setAutoConnect(true);
    }


    private static final int REQUEST_CODE_LOCATION_SETTINGS = 1;

    /**
     * Reacts to every broadcast matching the status action the same way, without reading its
     * extras. It notifies both Blockly managers with "bledisconnect", hides the name field,
     * reports the dropped link to the presenter, and shows the reconnect popup.
     */
    public class BluetoothBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");

            et_bluetooth.setVisibility(View.INVISIBLE);
            getPresenter().linkDropped();

            showPop();
        }
    }

    private PopUtils.PopBuilder disconnectPop;
    public void showPop() {
        // Keeps a second disconnect popup from stacking on one still showing, for example when a
        // broadcast follows a manual disconnect.
        if (disconnectPop != null && disconnectPop.isShowing()) return;
        disconnectPop = new PopUtils(this, R.layout.popwindow_bluetooth_connection_fail, ViewGroup.LayoutParams.WRAP_CONTENT,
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
                        // OK closes this popup and starts the same manual-connect flow as the
                        // search button.
                        builder.dismiss();
                        getPresenter().chooseManualConnect();
                    }
                });
            }
        }).getBuilder();

        // Unlike onResume, this installs the listener on phones too, replacing any listener
        // already on the decor view.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideBottomUIMenu();
            }

        });

    }

    @OnClick(R.id.ib_edit)
    public void editName() {
        // Unlocks the field with the cursor at the end and relabels the button as save, so the
        // next btn_disconnect tap takes the save branch in disconnect.
        et_bluetooth.setEnabled(true);
        et_bluetooth.setSelection(et_bluetooth.getText().length());
        btn_disconnect.setText("保存");
    }

    public void backgroundAlpha(float bgAlpha) {
        // Window alpha fades the whole activity window: 0.5 while the device popup is open and 1
        // when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    public void connectDevice(ScanResult scanResult) {
        // A device tapped in the list goes through the same chooseDevice path as the history row.
        getPresenter().chooseDevice(scanResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the connect dialog's result is handled here; result code 1 closes the device popup,
        // which in turn fires its dismiss listener.
        if (requestCode == REQUEST_CODE_CONNECT) {
            if (resultCode == 1) {
                if (pw_manualConnect != null && pw_manualConnect.isShowing()) {
                    pw_manualConnect.dismiss();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 显示之前连接过的设备
     */
    private void showDevice() {
        String bleName = MyPreference.getInstace(this).getString("ble_name");
        String bleMac = MyPreference.getInstace(this).getString("ble_mac");
        // The history row appears only when both a name and a MAC are saved; if either is empty,
        // the row is hidden and scanResult is left as it was.
        if (bleName.equals("") || bleMac.equals("")) {
            ll_historyDevice.setVisibility(View.GONE);
        } else {
            ll_historyDevice.setVisibility(View.VISIBLE);
            tv_lastDevice.setText(bleName);
            tv_lastDeviceMac.setText(bleMac);

            // getRemoteDevice accepts only a well-formed MAC string and throws
            // IllegalArgumentException otherwise, so "ble_mac" must be saved in that form.
            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bleMac);

            // The saved device is wrapped with 0, null and 0L for the remaining arguments, because
            // it comes from preferences rather than from a scan.
            scanResult = new ScanResult(bluetoothDevice, 0, null, 0L);
        }
    }
}
