/*
 * Runs the Bluetooth connect screen. It reacts when the bound BluetoothService is created and acts
 * as that service's Callback for scan and connection events. During a scan it collects alsrobot
 * devices into the model's shared list. In AUTO mode, with the auto-connect setting on, it
 * connects to the nearest device when the scan completes. Once services are discovered it
 * subscribes to notifications, filters each packet, and either passes it to the view and
 * ParseManage or formats it and hands it through a Handler to both Blockly managers. Most methods
 * call getBluetoothService(), so they rely on the service having been created first.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect;

import android.Manifest;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.base.model.BaseModel;
import com.dormelio.alsrobot.base.presenter.BaseBindServicePresenter;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.engin.bluetooth.BluetoothService;
import com.dormelio.alsrobot.engin.bluetooth.ParseManage;
import com.dormelio.alsrobot.utils.GpsUtil;
import com.dormelio.alsrobot.utils.ToastUtil;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Arrays;
import java.util.List;

import lilin.master_ble_library.conn.BleCharacterCallback;
import lilin.master_ble_library.data.ScanResult;
import lilin.master_ble_library.exception.BleException;

import rx.functions.Action1;

public class BluetoothConnectPresenter extends BaseBindServicePresenter<BluetoothConnectModel, BluetoothConnectView> implements BluetoothService.Callback {
    public static final String TAG = "BluetoothConnectPresen";
    private Context context;

    /**
     * Registers a callback that the base presenter runs once the service is available.
     */
    public BluetoothConnectPresenter(Context context) {
        super(context);
        this.context = context;
        getModel().setServiceCallBack(new BaseModel.ServiceCallBack() {
            @Override
            public void createService(BluetoothService bluetoothService) {
                // If a connection is already up, only the connected UI is shown. Otherwise the
                // list is reset, this presenter becomes the scan callback, and an AUTO scan starts
                // when both the setting and the model's mode allow it.
                if (getModel().getBluetoothService().isConnected()) {
                    Log.i(TAG, "createService: 已经连接 ");
                    connectSucceed();
                } else {
                    Log.i(TAG, "createService: 未连接");
                    notConnect();
                    getModel().getScanResults().clear();
                    getModel().getBluetoothService().setScanCallback(BluetoothConnectPresenter.this);
                    if (SettingsManager.isAutoConnect() && getModel().getConnectModel() == BluetoothConnectModel.ConnectModel.AUTO) {
                        chooseAutoConnect();

                    }

                }


            }

            @Override
            public void destroyService() {

            }
        });
    }

    /**
     * Only on API 23 and above. The location permission is requested because the toast explains it
     * is needed to find Bluetooth devices. If it is granted but GPS is off, the view is asked to
     * open GPS; below API 23 nothing happens.
     */
    public void initPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions.getInstance(context)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                if (!GpsUtil.isOPen(context)) {
                                    getView().openGPS();
                                }
                            } else {
                                ToastUtil.showToast(context, "权限获取失败,android 6.0版本以上需要打开位置权限才可以搜索到蓝牙设备");
                            }

                        }

                    });
        }
    }


    @Override
    public BluetoothConnectModel getBaseModel(Context context) {
        // Factory the base presenter uses to build this presenter's model.
        return new BluetoothConnectModel(context);
    }

    /**
     * 自动搜索连接
     */
    private void autoConnect() {
        if (getModel().getConnectModel() == BluetoothConnectModel.ConnectModel.AUTO) {
            ScanResult scanResult = getModel().getLatestResult();
            if (scanResult != null) {
                chooseDevice(scanResult);
                getView().autoConnect();
            }
        }


    }

    /**
     * Ignored while connected. MANUAL mode makes onScanning refresh the device list on every
     * result, and onScanComplete skips auto-connecting.
     */
    public void chooseManualConnect() {
        if (!getModel().getBluetoothService().isConnected()) {
            getModel().chooseManualConnect();
            refreshScan();

            getView().showManualConnect();
        }
    }

    /**
     * Ignored while connected. In AUTO mode, onScanComplete connects to the nearest alsrobot
     * device if the auto-connect setting is on.
     */
    public void chooseAutoConnect() {
        if (!getModel().getBluetoothService().isConnected()) {
            getModel().chooseAutoConnect();
            refreshScan();
        }
    }

    /**
     * The scan is cancelled first so each call starts a new scan.
     */
    public void refreshScan() {
        getModel().getBluetoothService().cancelScan();
        getModel().getBluetoothService().scanDevice();
    }

    public void chooseDevice(ScanResult data) {
        getModel().getBluetoothService().connectDevice(data);

    }

    /**
     * Does nothing unless connected. After closing the connection it resets the list and the UI,
     * leaves the model in MANUAL so a later onScanComplete does not reconnect by itself, and tells
     * both Blockly managers "bledisconnect".
     */
    public void disconnect() {
        if (getModel().getBluetoothService().isConnected()) {
            Log.e("---------------", "disconnect");
            getModel().getBluetoothService().closeConnect();
            refreshScan();
            getModel().getScanResults().clear();
            getModel().getBluetoothService().setScanCallback(this);
            notConnect();

            getModel().chooseManualConnect();
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");
        }


    }
    /**
     * Does the same as disconnect, but without checking the connection, closing it or starting a
     * scan.
     */
    public void linkDropped() {
            Log.e("---------------", "disconnect");
            getModel().getScanResults().clear();
            getModel().getBluetoothService().setScanCallback(this);
            notConnect();

            getModel().chooseManualConnect();
            BlocklyManager.getInstance().deviceNotify("bledisconnect");
            BlocklyPassManager.getInstance().deviceNotify("bledisconnect");

    }

    public List<ScanResult> getScanResults() {
        return getModel().getScanResults();
    }

    /**
     * The list is emptied at the start of each scan, so it only ever holds results from the
     * current scan.
     */
    @Override
    public void onStartScan() {
        getView().refreshDeviceStart();
        if (getModel().getScanResults().size() != 0) {
            getModel().getScanResults().clear();
        }


        Log.i(TAG, "onStartScan: 开始搜索");
    }


    @Override
    public void onScanning(ScanResult result) {
        String name = result.getDevice().getName();

        Log.i(TAG, "onStartScan: onScanning");
        if (name != null && name.indexOf("alsrobot") != -1) {
            if (!getModel().getScanResults().contains(result)) {
                String address = result.getDevice().getAddress();
                boolean isNoDevice = true;
                for (int i = 0; i < getModel().getScanResults().size(); i++) {

                    ScanResult scanResult = getModel().getScanResults().get(i);

                    if (scanResult.getDevice().getAddress().indexOf(address) != -1) {
                        //包含这个设备
                        isNoDevice = false;
                    }


                }
                Log.i(TAG, "onStartScan: onScanning222222222");
                if (isNoDevice) {
                    getModel().getScanResults().add(result);
                }
            }

        }

        if (getModel().getConnectModel() == BluetoothConnectModel.ConnectModel.MANUAL) {
            getView().refreshDeviceAdapter();
        }

        Log.i(TAG, "onScanning: 正在搜索");
    }

    /**
     * Auto-connect happens only when the setting is on, the mode is AUTO and getLatestResult finds
     * a match. The view's autoConnect is then told after the connection request is made.
     */
    @Override
    public void onScanComplete() {
        Log.i("onScanComplete", "搜索完成");
        getView().refreshDeviceStop();
        if (SettingsManager.isAutoConnect()) {
            if (getModel().getConnectModel() == BluetoothConnectModel.ConnectModel.AUTO) {
                ScanResult scanResult = getModel().getLatestResult();
                if (scanResult != null) {
                    chooseDevice(scanResult);
                    getView().autoConnect();
                    Log.i(TAG, "onScanComplete: 自动搜索完成");

                }
            }

        } else {
            Log.i(TAG, "onScanComplete: 手动搜索完成");
        }


    }

    /**
     * Each connection event only changes the text shown by the view's connection animation.
     */
    @Override
    public void onConnecting() {
        getView().animationConnection(R.string.connecting);
        Log.i(TAG, "onConnecting: 整理连接");
    }

    @Override
    public void onConnectFail() {
        getView().animationConnection(R.string.connectFailure);
        Log.i(TAG, "onConnectFail: 连接失败");
    }

    @Override
    public void onDisConnected() {
        getView().animationConnection(R.string.disConnected);

        Log.i(TAG, "onDisConnected: 断开连接");
    }

    /**
     * Steps run in this order: show the connected UI, send "bleconnect" to both Blockly managers,
     * subscribe to notifications, then write a six-byte command 1500 ms later through a Handler on
     * the calling thread's looper.
     */
    @Override
    public void onServicesDiscovered() {
        getView().animationConnection(R.string.connected);
        connectSucceed();
        BlocklyManager.getInstance().deviceNotify("bleconnect");
        BlocklyPassManager.getInstance().deviceNotify("bleconnect");

        getModel().getBluetoothService().notify(new BleCharacterCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                Log.i(TAG, "onSuccess: " + Arrays.toString(characteristic.getValue()));

                byte[] buffer = characteristic.getValue();
                // Matching relies on bytesToHex emitting lowercase. When this pattern is
                // present, bytes 4 to 11 are kept, or bytes 4 to the end of a shorter packet.
                if (bytesToHex(buffer).indexOf("ff550d0aff55") != -1) {
                    //过滤掉前4个字节
                    buffer = subBytes(buffer, 4, Math.min(8, buffer.length - 4));
                }

                // Any buffer that still contains this 4-byte pattern, trimmed or not, is dropped
                // here.
                if (bytesToHex(buffer).indexOf("ff550d0a") != -1) {
                    return;
                }


                Log.e(TAG, "onSuccess: " + "wwww" + bytesToHex(buffer));
                // The bytes are decoded with the platform's default charset. Text containing
                // "beta" or "coocoo" goes to the view as a string. Anything else goes to
                // ParseManage and may then also be forwarded by length below.
                if (new String(buffer).indexOf("beta") != -1 || new String(buffer).indexOf("coocoo") != -1) {

                    getView().finishCurrent(new String(buffer));
                } else {

                    ParseManage.parse(buffer);


                    // The first two bytes are prefixed with "0x" and the rest are plain hex
                    // separated by spaces. For example, bytes ff 55 01 02 03 04 05 06 become "0xff
                    // 0x55 01 02 03 04 05 06".
                    if (buffer.length == 8) {
                        String hex = bytesToHex(buffer);
                        StringBuffer sb = new StringBuffer();
                        sb.append("0x").append(hex.substring(0, 2)).append(" ")
                                .append("0x").append(hex.substring(2, 4)).append(" ")
                                .append(hex.substring(4, 6)).append(" ").append(hex.substring(6, 8)).append(" ")
                                .append(hex.substring(8, 10)).append(" ").append(hex.substring(10, 12)).append(" ")
                                .append(hex.substring(12, 14)).append(" ").append(hex.substring(14, 16));

                        // Sent through the handler, so the JavaScript callbacks run on the looper
                        // the handler was created on, not on the notify callback's thread.
                        Message msg = new Message();
                        msg.what = READMODULE;
                        msg.obj = sb.toString();
                        handler.sendMessage(msg);

                    }
                    if (buffer.length == 6) {
                        String hex = bytesToHex(buffer);
                        StringBuffer sb = new StringBuffer();
                        sb.append("0x").append(hex.substring(0, 2)).append(" ")
                                .append("0x").append(hex.substring(2, 4)).append(" ")
                                .append(hex.substring(4, 6)).append(" ").append(hex.substring(6, 8)).append(" ")
                                .append(hex.substring(8, 10)).append(" ").append(hex.substring(10, 12));

                        Message msg = new Message();
                        msg.what = READMODULE;
                        msg.obj = sb.toString();
                        handler.sendMessage(msg);

                    }

                    // A 5-byte packet is forwarded only when byte 3 equals 1; other 5-byte packets
                    // are only parsed.
                    if (buffer.length == 5&&(buffer[3] & 0xff) == 1) {
                        String hex = bytesToHex(buffer);
                        StringBuffer sb = new StringBuffer();
                        sb.append("0x").append(hex.substring(0, 2)).append(" ")
                                .append("0x").append(hex.substring(2, 4)).append(" ")
                                .append(hex.substring(4, 6)).append(" ").append(hex.substring(6, 8)).append(" ")
                                .append(hex.substring(8, 10));
                        Message msg = new Message();
                        msg.what = READMODULE;
                        msg.obj = sb.toString();
                        handler.sendMessage(msg);

                    }

                }


            }

            @Override
            public void onFailure(BleException exception) {

            }

            @Override
            public void onInitiatedResult(boolean result) {

            }
        });
        new Handler().postDelayed(new Runnable() {

            public void run() {
                byte[] firstCommand = {(byte) 0xFF, (byte) 0x55, (byte) 0x03, (byte) 0x00, (byte) 0x01, (byte) 0x00};
                getModel().getBluetoothService().write(firstCommand);

            }
        }, 1500);


    }

    /**
     * Message code that tells the handler a formatted packet string is in msg.obj.
     */
    public static final int READMODULE = 1;
    private static final char[] HEX_CHAR = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Created when the presenter is built, so it is bound to that thread's looper. It sends each
     * formatted string to both Blockly managers.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == READMODULE) {
                Log.e("TellNative传回", "-" + msg.obj.toString());
                BlocklyPassManager.getInstance().callback4Js(msg.obj.toString());
                BlocklyManager.getInstance().callback4Js(msg.obj.toString());
            }

        }
    };

    /**
     * Copies count bytes starting at begin. System.arraycopy throws if that range goes past the
     * end of src, and a negative count fails when the array is created.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /**
     * Writes two lowercase characters per byte, high nibble first, and returns "" for an empty
     * array. The byte is sign-extended before the shift, but the 0xf mask keeps the right nibble:
     * (byte)0xFF becomes -1, >>> 4 gives 0x0FFFFFFF, and the mask gives 0xf.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] buf = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) { // 利用位运算进行转换
            buf[index++] = HEX_CHAR[b >>> 4 & 0xf];
            buf[index++] = HEX_CHAR[b & 0xf];
        }

        return new String(buf);
    }

    /**
     * The connected state stops the phone and wave animations; notConnect below starts them again.
     */
    public void connectSucceed() {
        getView().connectSucceed();
        getView().stopPhone();
        getView().stopWave();
    }

    public void notConnect() {
        getView().notConnect();
        getView().startPhone();
        getView().startWave();
    }

}
