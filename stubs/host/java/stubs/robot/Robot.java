/*
 * Host stand-in: a stand-in for the robot, a BLE device, playing its part through Robolectric's Bluetooth
 * shadows. It advertises a name and an RSSI to the phone's LE scanner, accepts each GATT connection with the
 * robot's service (ffe1: ffe2 notify with its 0x2902 descriptor, ffe3 write), keeps every packet the app
 * writes, sends notification frames once the app has switched them on, and can drop the link.
 */
package stubs.robot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class Robot {
	private static final UUID SERVICE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");
	private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final BluetoothDevice device;
	private final List<byte[]> writes = new ArrayList<>();
	private boolean accept = true;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic notifyCharacteristic;
	private boolean notifying;

	private Robot(BluetoothDevice device) { this.device = device; }

	/** Switches the phone's Bluetooth on and advertises a robot to current and later LE scans. */
	public static Robot advertise(String name, String address, int rssi) {
		BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		final Robot robot = new Robot(device);
		shadowOf(device).setGattConnectionInterceptor(robot::onConnect);
		ScanResult result = new ScanResult(device, null, rssi, SystemClock.elapsedRealtimeNanos());
		ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
		scanner.addScanResult(result);
		for (ScanCallback callback : scanner.getScanCallbacks()) {
			callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
		return robot;
	}

	public BluetoothDevice device() { return device; }

	/** Whether later connection attempts are accepted (false: each fails as out of reach, status 133). */
	public void accept(boolean accept) { this.accept = accept; }

	private void onConnect(BluetoothGatt newGatt) {
		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		if (!accept) {
			shadow.getGattCallback().onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED);
			return;
		}
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notify);
		shadow.setGattCallback(new Link(shadow.getGattCallback()));
		gatt = newGatt;
		notifyCharacteristic = notify;
		notifying = false;
		shadow.notifyConnection(device.getAddress());
	}

	/** Every packet the app wrote to ffe3, in order (the live list: clear it to start afresh). */
	public List<byte[]> writes() { return writes; }

	/** All bytes the app wrote, packets joined. */
	public byte[] written() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] packet : writes) out.write(packet, 0, packet.length);
		return out.toByteArray();
	}

	/** Sends one notification frame on ffe2; false when no link or the app has not switched them on. */
	public boolean send(byte[] frame) {
		if (gatt == null || !notifying) return false;
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifyCharacteristic, frame.clone());
		return true;
	}

	/** The robot goes out of reach: the link drops. */
	public void drop() {
		if (gatt != null) shadowOf(gatt).notifyDisconnection(device.getAddress());
	}

	/** Ultrasonic reading: ff 55, length of the rest, index 02, then the distance as a little-endian float. */
	public static byte[] ultrasonic(float distance) {
		int bits = Float.floatToIntBits(distance);
		return new byte[]{(byte) 0xff, 0x55, 0x05, 0x02, (byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24)};
	}

	/** Line-follower reading: ff 55, length of the rest, index 01, then the sensor state. */
	public static byte[] lineFollower(int state) {
		return new byte[]{(byte) 0xff, 0x55, 0x02, 0x01, (byte) state};
	}

	// The app's own callback, watched: each packet written and the notification switch are kept.
	private final class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;

		Link(BluetoothGattCallback app) { this.app = app; }

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
				gatt = null;
				notifying = false;
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			if (WRITE.equals(c.getUuid())) writes.add(c.getValue().clone());
			app.onCharacteristicWrite(g, c, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (CCC.equals(d.getUuid()) && g == gatt) {
				notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, d.getValue());
			}
			app.onDescriptorWrite(g, d, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
			app.onCharacteristicChanged(g, c, value);
		}
	}
}
