// Stand-in for the BLE library's BleCharacterCallback, written from this app's callers. For a
// notify request: onInitiatedResult tells whether notifications could be switched on, onFailure
// why not, and onSuccess is called (on the main thread) with each value the device sends.
package lilin.master_ble_library.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import lilin.master_ble_library.exception.BleException;

public abstract class BleCharacterCallback {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);

    public abstract void onInitiatedResult(boolean result);
}
