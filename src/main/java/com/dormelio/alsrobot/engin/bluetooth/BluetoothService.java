/*
 * Wraps BleManager so screens can scan for robots for at most SCAN_TIME, connect to one, and then
 * subscribe to and write the characteristics named in UUIDManage. Screens reach it through
 * LocalBinder and register a single Callback slot, so only the latest registered screen hears scan
 * and connection events. When a connection drops, the ACTION_BLUETOOTH_STATUS broadcast still goes
 * out even if no callback is set. After services are discovered, the device's name and address are
 * kept in MyPreference. Writes made before a connection exists are only logged.
 */
package com.dormelio.alsrobot.engin.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dormelio.alsrobot.utils.MyPreference;

import java.io.ByteArrayOutputStream;

import lilin.master_ble_library.BleManager;
import lilin.master_ble_library.conn.BleCharacterCallback;
import lilin.master_ble_library.data.ScanResult;
import lilin.master_ble_library.exception.BleException;

/**
 * 蓝牙服务：搜索、连接机器人，收发数据。所有回调都在主线程。
 */
public class BluetoothService extends Service {
    public static final String TAG = "BluetoothService";
    // 连接断开时发出的广播，各页面都在监听
    public static final String ACTION_BLUETOOTH_STATUS = "android.intent.action.BLUETOOTHSTATUS";
    /**
     * Scan limit in milliseconds, which is 10 seconds.
     */
    private static final long SCAN_TIME = 10000;

    private final LocalBinder binder = new LocalBinder();
    private BleManager bleManager;
    /**
     * Only one listener is held; setScanCallback replaces whatever screen set it before.
     */
    private Callback callback;

    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    public interface Callback {
        void onStartScan();

        void onScanning(ScanResult result);

        void onScanComplete();

        void onConnecting();

        void onConnectFail();

        void onDisConnected();

        void onServicesDiscovered();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One BleManager per service instance; onDestroy stops its scan and closes its GATT.
        bleManager = new BleManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        bleManager.cancelScan();
        bleManager.closeBluetoothGatt();
        super.onDestroy();
    }

    public boolean isConnected() {
        return bleManager.isConnected();
    }

    public void setScanCallback(Callback callback) {
        this.callback = callback;
    }

    // A closing screen lets go of its presenter, unless another screen has set its own since.
    public void removeScanCallback(Object callback) {
        // The comparison is by reference, which is why any object such as a presenter can be
        // passed.
        if (this.callback == callback) this.callback = null;
    }

    public void scanDevice() {
        // A scan already in progress is neither restarted nor reported again with onStartScan.
        if (bleManager.isScanning()) return;
        boolean started = bleManager.scanDevice(SCAN_TIME, new BleManager.ScanListener() {
            @Override
            public void onScanning(ScanResult result) {
                if (callback != null) callback.onScanning(result);
            }

            @Override
            public void onScanComplete() {
                if (callback != null) callback.onScanComplete();
            }
        });
        // When BleManager refuses to start, the callback gets onScanComplete straight away, so a
        // screen waiting on the scan can leave that state.
        if (callback == null) return;
        if (started) callback.onStartScan();
        else callback.onScanComplete();
    }

    public void cancelScan() {
        bleManager.cancelScan();
    }

    public void connectDevice(ScanResult scanResult) {
        // Any running scan is stopped before connecting.
        bleManager.cancelScan();
        final BluetoothDevice device = scanResult.getDevice();
        if (callback != null) callback.onConnecting();
        bleManager.connect(device, new BleManager.ConnectListener() {
            @Override
            public void onServicesDiscovered() {
                // The device is saved before the callback runs, so a screen reacting to
                // onServicesDiscovered already reads the new ble_name and ble_mac.
                saveDevice(device);
                if (callback != null) callback.onServicesDiscovered();
            }

            @Override
            public void onConnectFail(BleException exception) {
                Log.e(TAG, "onConnectFail: " + exception.getMessage());
                if (callback != null) callback.onConnectFail();
            }

            @Override
            public void onDisConnected() {
                // The broadcast goes out whether or not a callback is set, so screens that are not
                // the current callback still learn of the drop.
                sendBroadcast(new Intent(ACTION_BLUETOOTH_STATUS));
                if (callback != null) callback.onDisConnected();
            }
        });
    }

    // 记录连接过的设备，连接页面和设备列表读取 ble_name / ble_mac；同一设备保留连接页面里改过的名字
    private void saveDevice(BluetoothDevice device) {
        MyPreference preference = MyPreference.getInstace(this);
        String saved = preference.getString("ble_name");
        boolean sameDevice = device.getAddress().equals(preference.getString("ble_mac"));
        // The same address with a saved name such as "Robot A" keeps "Robot A"; a different device
        // with a null name is stored under its address.
        String name = sameDevice && !"".equals(saved) ? saved : device.getName() != null ? device.getName() : device.getAddress();
        preference.putString("ble_name", name);
        preference.putString("ble_mac", device.getAddress());
    }

    public void closeConnect() {
        bleManager.closeBluetoothGatt();
    }

    public void notify(BleCharacterCallback bleCharacterCallback) {
        bleManager.notify(UUIDManage.UUID_SERVICE, UUIDManage.UUID_NOTIFY, bleCharacterCallback);
    }

    public void write(byte[] data) {
        if (!bleManager.write(UUIDManage.UUID_SERVICE, UUIDManage.UUID_WRITE, data)) {
            Log.e(TAG, "write: not connected");
        }
    }

    /**
     * 发送十六进制指令字符串，如 "ff 55 0a 00" 或 "0xff,0x55,0x0a"
     */
    public void write(String cmd) {
        if (cmd == null) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The text is split on runs of whitespace or commas; for example "0xff, 0x55 0a" yields
        // the three bytes ff, 55 and 0a, and the empty token left by a leading comma is skipped.
        for (String token : cmd.trim().split("[\\s,]+")) {
            if (token.isEmpty()) continue;
            String hex = token.startsWith("0x") || token.startsWith("0X") ? token.substring(2) : token;
            int value;
            try {
                value = Integer.parseInt(hex, 16);
            } catch (NumberFormatException e) {
                value = -1;
            }
            // One token that is not hex or falls outside 0 to ff drops the whole command, so
            // nothing from it is written.
            if (value < 0 || value > 0xff) {
                Log.e(TAG, "write: bad command " + cmd);
                return;
            }
            out.write(value);
        }
        // A null, blank or separator-only command writes nothing.
        if (out.size() > 0) write(out.toByteArray());
    }
}
