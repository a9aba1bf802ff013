// Stand-in for the BLE library's BleException, written from this app's callers: a failure code
// (a GATT status or one of the codes below) and its description.
package lilin.master_ble_library.exception;

public class BleException extends Exception {
    public static final int ERROR_CODE_OTHER = -1;
    public static final int ERROR_CODE_NOT_FOUND = -2;
    public static final int ERROR_CODE_NOT_CONNECTED = -3;

    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
