// Stand-in for the BLE library's manager, written from this app's caller (BluetoothService): a
// timed LE scan, one GATT link (connect, discover services), notifications on one characteristic
// and writes split into packets of at most 20 bytes, sent one after another. Every listener and
// callback is called on the main thread.
package lilin.master_ble_library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import lilin.master_ble_library.conn.BleCharacterCallback;
import lilin.master_ble_library.data.ScanResult;
import lilin.master_ble_library.exception.BleException;

/**
 * Scan results and GATT callbacks are posted to the main thread and dropped there when their
 * ScanCallback or GattCallback is no longer the current one, so a stopped scan or a closed link
 * reports nothing more. stopScan clears the scanner, callback and listener before it reports
 * completion, so a listener may start a new scan from onScanComplete. Characteristic writes and
 * the notification descriptor write share one queue: runNext starts one operation at a time, and
 * busy stays set until onCharacteristicWrite or onDescriptorWrite arrives, whatever its status. An
 * operation the stack refuses to start is logged and skipped. A connection counts as made only
 * after service discovery succeeds, and release empties the queue and clears all link state.
 */
public class BleManager {
    private static final String TAG = "BleManager";
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;

    public interface ScanListener {
        void onScanning(ScanResult result);

        void onScanComplete();
    }

    public interface ConnectListener {
        void onServicesDiscovered();

        void onConnectFail(BleException exception);

        void onDisConnected();
    }

    // One GATT operation: a packet for a characteristic or a value for a descriptor.
    private static class Op {
        final BluetoothGattCharacteristic characteristic;
        final BluetoothGattDescriptor descriptor;
        final byte[] value;

        Op(BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor, byte[] value) {
            this.characteristic = characteristic;
            this.descriptor = descriptor;
            this.value = value;
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BluetoothLeScanner scanner;
    private ScanCallback leScanCallback;
    private ScanListener scanListener;
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan(true);
        }
    };

    private BluetoothGatt gatt;
    private GattCallback gattCallback;
    private ConnectListener connectListener;
    private boolean ready;
    private BleCharacterCallback notifyCallback;
    private UUID notifyUuid;
    private final LinkedList<Op> ops = new LinkedList<>();
    private boolean busy;

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isScanning() {
        return scanListener != null;
    }

    // Starts a scan that stops by itself after timeMillis; false when it could not start.
    public boolean scanDevice(long timeMillis, ScanListener listener) {
        if (isScanning()) return false;
        BluetoothAdapter adapter = getAdapter();
        BluetoothLeScanner leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (leScanner == null) return false;
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                deliverScan(this, result);
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                for (android.bluetooth.le.ScanResult result : results) deliverScan(this, result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.e(TAG, "scan failed: " + errorCode);
                final ScanCallback self = this;
                handler.post(() -> {
                    if (leScanCallback == self) stopScan(true);
                });
            }
        };
        try {
            leScanner.startScan(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "scan refused", e);
            return false;
        }
        scanner = leScanner;
        leScanCallback = callback;
        scanListener = listener;
        handler.postDelayed(scanTimeout, timeMillis);
        return true;
    }

    private void deliverScan(final ScanCallback from, android.bluetooth.le.ScanResult r) {
        final ScanResult result = new ScanResult(r.getDevice(), r.getRssi(),
                r.getScanRecord() == null ? null : r.getScanRecord().getBytes(), r.getTimestampNanos());
        handler.post(() -> {
            if (leScanCallback == from && scanListener != null) scanListener.onScanning(result);
        });
    }

    // Stops a running scan without reporting completion.
    public void cancelScan() {
        stopScan(false);
    }

    private void stopScan(boolean report) {
        handler.removeCallbacks(scanTimeout);
        ScanListener listener = scanListener;
        if (scanner != null && leScanCallback != null) {
            try {
                scanner.stopScan(leScanCallback);
            } catch (RuntimeException e) {
                Log.e(TAG, "stopScan", e);
            }
        }
        scanner = null;
        leScanCallback = null;
        scanListener = null;
        if (report && listener != null) listener.onScanComplete();
    }

    // Closes any earlier link, then connects; the listener hears how it ends.
    public void connect(BluetoothDevice device, final ConnectListener listener) {
        closeBluetoothGatt();
        GattCallback callback = new GattCallback();
        gattCallback = callback;
        connectListener = listener;
        BluetoothGatt g = null;
        try {
            g = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
                    : device.connectGatt(context, false, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "connectGatt", e);
        }
        if (g == null) {
            gattCallback = null;
            connectListener = null;
            handler.post(() -> listener.onConnectFail(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt failed")));
            return;
        }
        gatt = g;
    }

    // True once the link is up and its services are known.
    public boolean isConnected() {
        return ready && gatt != null;
    }

    public void closeBluetoothGatt() {
        connectListener = null;
        release();
    }

    private void release() {
        BluetoothGatt g = gatt;
        gatt = null;
        gattCallback = null;
        ready = false;
        busy = false;
        notifyCallback = null;
        notifyUuid = null;
        synchronized (ops) {
            ops.clear();
        }
        if (g != null) {
            try {
                g.disconnect();
                g.close();
            } catch (RuntimeException e) {
                Log.e(TAG, "close", e);
            }
        }
    }

    private BluetoothGattCharacteristic findCharacteristic(String serviceUuid, String characteristicUuid) {
        BluetoothGatt g = gatt;
        if (g == null || !ready) return null;
        BluetoothGattService service = g.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    // Switches notifications on; values then go to callback.onSuccess until the link closes.
    public boolean notify(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onInitiatedResult(false);
            callback.onFailure(new BleException(isConnected() ? BleException.ERROR_CODE_NOT_FOUND : BleException.ERROR_CODE_NOT_CONNECTED,
                    "characteristic " + characteristicUuid + " not available"));
            return false;
        }
        boolean ok;
        try {
            ok = gatt.setCharacteristicNotification(characteristic, true);
        } catch (RuntimeException e) {
            Log.e(TAG, "setCharacteristicNotification", e);
            ok = false;
        }
        if (ok) {
            notifyCallback = callback;
            notifyUuid = characteristic.getUuid();
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
            if (descriptor != null) enqueue(new Op(null, descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE));
        }
        callback.onInitiatedResult(ok);
        if (!ok) callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "notification not enabled"));
        return ok;
    }

    // Queues data for the characteristic in packets of at most 20 bytes; false when not connected.
    public boolean write(String serviceUuid, String characteristicUuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        if (characteristic == null || data == null) return false;
        for (int i = 0; i < data.length; i += PACKET_SIZE) {
            enqueue(new Op(characteristic, null, Arrays.copyOfRange(data, i, Math.min(data.length, i + PACKET_SIZE))));
        }
        return true;
    }

    private void enqueue(Op op) {
        synchronized (ops) {
            ops.add(op);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) runNext();
        else handler.post(this::runNext);
    }

    // Main thread only: starts the next operation unless one is waiting for its callback.
    private void runNext() {
        while (!busy && gatt != null) {
            Op op;
            synchronized (ops) {
                op = ops.poll();
            }
            if (op == null) return;
            busy = start(gatt, op);
            if (!busy) Log.e(TAG, "write not started: " + Arrays.toString(op.value));
        }
    }

    @SuppressWarnings("deprecation")
    private boolean start(BluetoothGatt g, Op op) {
        try {
            if (op.descriptor != null) {
                if (Build.VERSION.SDK_INT >= 33) {
                    return g.writeDescriptor(op.descriptor, op.value) == BluetoothStatusCodes.SUCCESS;
                }
                op.descriptor.setValue(op.value);
                return g.writeDescriptor(op.descriptor);
            }
            if (Build.VERSION.SDK_INT >= 33) {
                return g.writeCharacteristic(op.characteristic, op.value, op.characteristic.getWriteType()) == BluetoothStatusCodes.SUCCESS;
            }
            op.characteristic.setValue(op.value);
            return g.writeCharacteristic(op.characteristic);
        } catch (RuntimeException e) {
            Log.e(TAG, "write", e);
            return false;
        }
    }

    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(() -> {
                if (gattCallback != this) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    boolean started;
                    try {
                        started = g.discoverServices();
                    } catch (RuntimeException e) {
                        started = false;
                    }
                    if (!started) end(new BleException(BleException.ERROR_CODE_OTHER, "discoverServices failed"));
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    end(new BleException(status, "connection closed, status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            handler.post(() -> {
                if (gattCallback != this) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    end(new BleException(status, "service discovery failed, status " + status));
                } else if (!ready) {
                    ready = true;
                    if (connectListener != null) connectListener.onServicesDiscovered();
                }
            });
        }

        // A live link that drops is a disconnection, anything earlier a failed connection.
        private void end(BleException exception) {
            boolean wasReady = ready;
            ConnectListener listener = connectListener;
            connectListener = null;
            release();
            if (listener == null) return;
            if (wasReady) listener.onDisConnected();
            else listener.onConnectFail(exception);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            operationDone();
        }

        private void operationDone() {
            handler.post(() -> {
                if (gattCallback != this) return;
                busy = false;
                runNext();
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            deliverValue(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliverValue(characteristic, value);
        }

        // Hands over a copy, so a later notification cannot change the value before it is read.
        @SuppressWarnings("deprecation")
        private void deliverValue(BluetoothGattCharacteristic characteristic, byte[] value) {
            if (value == null) return;
            final BluetoothGattCharacteristic copy = new BluetoothGattCharacteristic(characteristic.getUuid(),
                    characteristic.getProperties(), characteristic.getPermissions());
            copy.setValue(value.clone());
            handler.post(() -> {
                if (gattCallback == this && notifyCallback != null && copy.getUuid().equals(notifyUuid)) {
                    notifyCallback.onSuccess(copy);
                }
            });
        }
    }
}
