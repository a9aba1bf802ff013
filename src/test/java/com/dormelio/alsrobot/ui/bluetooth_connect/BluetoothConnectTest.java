/*
 * Drives the robot connection screen against robots advertised through Robot. The tests cover
 * automatic connection to the strongest signal, renaming, the first bytes written, frames relayed
 * to both Blockly web views, manual and dropped disconnects with the device popup, the location
 * and Bluetooth checks, and how outgoing commands are split into packets. Each test opens the
 * screen through open or connect. Helpers then read what the screen produced: started
 * DialogActivity messages, popup windows, status broadcasts and the last URL loaded in each web
 * view.
 */
package com.dormelio.alsrobot.ui.bluetooth_connect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.ui.bluetooth_connect.adapter.RobotDeviceAdapter;
import com.dormelio.alsrobot.ui.connect_dialog.DialogActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.more.MoreActivity;
import com.dormelio.alsrobot.ui.programme.BlocklyPresenter;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lilin.master_ble_library.data.ScanResult;
import stubs.host.Host;
import stubs.robot.Robot;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectTest {
    /**
     * The bytes a connected robot must have received once the wait after connecting is over; no
     * other write may come first.
     */
    private static final byte[] HELLO = {(byte) 0xff, 0x55, 3, 0, 1, 0};
    private Application app;
    private ActivityController<BluetoothConnectActivity> screen;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        // Robolectric's runner loops on the screen's restarted infinite phone animation; let draws drive it.
        ShadowView.setUseRealViewAnimations(true);
        // With auto-connect on, opening the screen scans and connects without a tap, which connect
        // relies on.
        SettingsManager.setAutoConnect(true);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void connectsAutomaticallyToTheNearestRobot() throws Exception {
        // An RSSI of -45 is stronger than -80, so the automatic choice must be the near robot; the
        // far one must never be written to.
        Robot far = Robot.advertise("alsrobot-far", "10:00:00:00:00:01", -80);
        Robot near = Robot.advertise("alsrobot-near", "10:00:00:00:00:02", -45);
        BluetoothConnectActivity a = connect();
        assertEquals(Arrays.asList(a.getString(R.string.connecting), a.getString(R.string.connected)), dialogs(a));
        assertEquals(a.getString(R.string.connected_to_bluetooth), a.tv_title.getText().toString());
        assertEquals("alsrobot-near", a.et_bluetooth.getText().toString());
        assertEquals(View.VISIBLE, a.btn_disconnect.getVisibility());
        // The edit button unlocks the name field and turns the disconnect button into a save
        // button.
        a.findViewById(R.id.ib_edit).performClick();
        assertTrue(a.et_bluetooth.isEnabled());
        a.et_bluetooth.setText("Robo");
        Host.run(100);
        a.btn_disconnect.performClick(); // it reads "save" now: the name is kept and the link stays
        assertTrue(Host.service.isConnected());
        // The new name is stored under ble_name, and the button text goes back to disconnect.
        assertEquals("Robo", MyPreference.getInstace(app).getString("ble_name"));
        assertEquals(a.getString(R.string.disconnect), a.btn_disconnect.getText().toString());
        assertPages("deviceNotify('bleconnect')");
        // Nothing is written right after connecting; the bytes appear only once the further 1500
        // ms have passed.
        assertEquals(0, near.writes().size());
        Host.run(1500);
        assertArrayEquals(HELLO, near.written());
        assertTrue(far.writes().isEmpty());
        Intent connected = new Intent(app, DialogActivity.class).putExtra("msg", a.getString(R.string.connected));
        // A DialogActivity carrying the connected message closes itself after about a second, with
        // result code 1.
        DialogActivity dialog = Host.launch(DialogActivity.class, connected);
        dialog.getPresenter().decideIntentExtra();
        Host.run(1000);
        assertTrue(dialog.isFinishing());
        assertEquals(1, shadowOf(dialog).getResultCode());
        // closed over Home, the screen no longer hears the link: a drop reaches Home and the pages alone
        HomePageActivity home = Host.launch(HomePageActivity.class, new Intent());
        a.findViewById(R.id.ib_close).performClick();
        // Closing and destroying the screen leaves Home and the pages as the only receivers of the
        // drop below, which must send exactly one status broadcast.
        screen.pause().stop().destroy();
        near.drop();
        Host.run(100);
        assertEquals(1, statusBroadcasts().size());
        assertPages("deviceNotify('bledisconnect')");
        // Home reacts to the drop with its own popup holding an OK button.
        assertNotNull(popup(home, R.id.ib_OK));
        BluetoothConnectActivity again = connect();
        assertEquals(Arrays.asList(a.getString(R.string.connecting), a.getString(R.string.connected)), dialogs(again));
        // A new screen shows the stored name, not the advertised one.
        assertEquals("Robo", again.et_bluetooth.getText().toString());
    }

    @Test
    public void robotFramesReachThePages() throws Exception {
        Robot robot = Robot.advertise("alsrobot", "10:00:00:00:00:03", -50);
        BluetoothConnectActivity a = connect();
        // Each frame reaches both web views as a callback4Js call, with its bytes after the prefix
        // written as hex text.
        assertTrue(robot.send(Robot.ultrasonic(10f)));
        assertPages("callback4Js('0xff 0x55 05 02 00 00 20 41')");
        robot.send(Robot.lineFollower(3));
        assertPages("callback4Js('0xff 0x55 02 01 03')");
        // An index outside ultrasonic and line-follower is still relayed, and it is logged exactly
        // once under the TellNative tag.
        robot.send(new byte[]{(byte) 0xff, 0x55, 0x02, 0x03, 0x2c, 0x01});
        assertPages("callback4Js('0xff 0x55 02 03 2c 01')");
        int relayed = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TellNative传回")) if (item.msg.equals("-0xff 0x55 02 03 2c 01")) relayed++;
        assertEquals(1, relayed);
        // A 12-byte packet holds an ack followed by a full ultrasonic frame; the ultrasonic frame
        // must still be found and relayed.
        byte[] split = new byte[12];
        System.arraycopy(new byte[]{(byte) 0xff, 0x55, 0x0d, 0x0a}, 0, split, 0, 4);
        System.arraycopy(Robot.ultrasonic(2.5f), 0, split, 4, 8);
        robot.send(split);
        assertPages("callback4Js('0xff 0x55 05 02 00 00 20 40')");
        // A lone ack and a short frame reach neither page, so the last call is still the
        // ultrasonic one.
        robot.send(new byte[]{(byte) 0xff, 0x55, 0x0d, 0x0a});
        robot.send(new byte[]{(byte) 0xff, 0x55, 0x02, 0x02, 0x00});
        assertPages("callback4Js('0xff 0x55 05 02 00 00 20 40')");
        // An ack and a line-follower frame sent in one packet relay the line frame.
        robot.send(new byte[]{(byte) 0xff, 0x55, 0x0d, 0x0a, (byte) 0xff, 0x55, 0x02, 0x01, 0x07});
        assertPages("callback4Js('0xff 0x55 02 01 07')");
        assertFalse(a.isFinishing());
        // This text from the robot makes the screen finish within 100 ms.
        robot.send("coocoo v2".getBytes());
        Host.run(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void disconnectManualListAndDroppedLink() throws Exception {
        Robot robot = Robot.advertise("alsrobot", "10:00:00:00:00:04", -50);
        // Two advertisements share one MAC with different RSSI, and two others have a foreign name
        // or none. The list must show one row per robot MAC and skip the others.
        Robot.advertise("alsrobot-2", "10:00:00:00:00:05", -70);
        Robot other = Robot.advertise("alsrobot-2", "10:00:00:00:00:05", -72);
        Robot.advertise("speaker", "10:00:00:00:00:06", -40);
        Robot.advertise(null, "10:00:00:00:00:07", -40);
        BluetoothConnectActivity a = connect();
        dialogs(a);
        // A disconnect by the user tells the pages but sends no status broadcast, unlike a dropped
        // link.
        a.btn_disconnect.performClick();
        Host.run(100);
        assertFalse(Host.service.isConnected());
        assertPages("deviceNotify('bledisconnect')");
        assertTrue(statusBroadcasts().isEmpty());
        // OK on the disconnect popup closes it and opens the device popup, which shows the last
        // device's name and MAC above the scan list.
        popup(a, R.id.ib_OK).performClick();
        Host.run(100);
        assertNull(popup(a, R.id.ib_OK));
        assertEquals("alsrobot", ((TextView) popup(a, R.id.tv_lastDevice)).getText().toString());
        assertEquals("10:00:00:00:00:04", ((TextView) popup(a, R.id.tv_lastDeviceMac)).getText().toString());
        RecyclerView list = (RecyclerView) popup(a, R.id.rv_device);
        assertEquals(Arrays.asList("alsrobot 10:00:00:00:00:04", "alsrobot-2 10:00:00:00:00:05"), rows(list));
        // The second robot refuses the link, so tapping its row shows the connecting message and
        // then the failure message.
        other.accept(false);
        row(list, "10:00:00:00:00:05").performClick();
        Host.run(100);
        assertEquals(Arrays.asList(a.getString(R.string.connecting), a.getString(R.string.connectFailure)), dialogs(a));
        // The history row reconnects to the last device.
        popup(a, R.id.ll_historyDevice).performClick();
        Host.run(100);
        assertTrue(Host.service.isConnected());
        Intent connected = shadowOf(a).getNextStartedActivityForResult().intent;
        // Feeding result 1 from the started dialog back to the screen closes the device popup.
        shadowOf(a).receiveResult(connected, 1, null);
        Host.run(100);
        assertNull(popup(a, R.id.rv_device));
        // With More on top, a drop still reaches this screen: one broadcast, the pages, a
        // disconnected dialog and a popup. OK in More's own popup reopens the connection screen.
        MoreActivity more = Host.launch(MoreActivity.class, new Intent());
        dialogs(a);
        robot.drop();
        Host.run(100);
        assertEquals(1, statusBroadcasts().size());
        assertPages("deviceNotify('bledisconnect')");
        assertEquals(Arrays.asList(a.getString(R.string.disConnected)), dialogs(a));
        assertNotNull(popup(a, R.id.ib_OK));
        popup(more, R.id.ib_OK).performClick();
        assertEquals(BluetoothConnectActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForLocationAndGpsAndSearchesOnlyWithBluetooth() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location off, the screen offers a popup whose settings button opens the system
        // location settings and closes the popup.
        shadowOf(lm).setLocationEnabled(false);
        BluetoothConnectActivity a = open();
        Host.run(100);
        popup(a, R.id.tv_setting).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(popup(a, R.id.tv_setting));
        // With the location permission denied, no popup appears; instead a toast names the missing
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a = open();
        Host.run(100);
        assertNull(popup(a, R.id.tv_setting));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("位置权限"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without Bluetooth support the screen shows a toast, and a tap on search does not finish
        // it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        a = open();
        assertEquals("本地蓝牙不可用", ShadowToast.getTextOfLatestToast());
        a.ib_search.performClick();
        Host.run(100); // lets ButterKnife take taps again
        assertFalse(a.isFinishing());
    }

    @Test
    public void listFilterAndPacketSplitting() throws Exception {
        Robot robot = Robot.advertise("alsrobot", "10:00:00:00:00:08", -50);
        List<ScanResult> found = new ArrayList<>();
        for (String name : new String[]{"alsrobot1", "x", null, "y", "ALSROBOT", "my-alsrobot"}) {
            // Addresses end in 0 to 5, taken from the list size, so each advertisement gets its
            // own MAC.
            Robot r = Robot.advertise(name, "10:00:00:00:01:0" + found.size(), -60);
            found.add(new ScanResult(r.device(), -60, null, 0L));
        }
        RobotDeviceAdapter adapter = new RobotDeviceAdapter(app);
        adapter.upData(found);
        // Only two of the six names pass the filter. found.get(1) then shows that upData filtered
        // the list it was given, in place.
        assertEquals(2, adapter.getItemCount());
        assertEquals("my-alsrobot", found.get(1).getDevice().getName());
        List<ScanResult> tapped = new ArrayList<>();
        adapter.setOnDeviceAdapterCallBack(tapped::add);
        // A holder that was never bound has no adapter position, so its tap must not reach the
        // callback.
        adapter.onCreateViewHolder(new FrameLayout(app), 0).itemView.performClick(); // a row with no position yet
        assertTrue(tapped.isEmpty());
        // Connecting through the service directly, without the screen, lets the presenter's writes
        // go to this robot.
        Host.service.connectDevice(new ScanResult(robot.device(), -50, null, 0L));
        Host.run(100);
        BlocklyPresenter presenter = new BlocklyPresenter(app);
        presenter.getModel().setBluetoothService(Host.service);
        byte[] face = new byte[45];
        for (int i = 0; i < face.length; i++) face[i] = (byte) (0xa0 + i);
        // 45 bytes go out as 20, 20 and 5, and the 3-byte command goes out whole. The string
        // command's hex tokens, split on spaces and commas and written with or without 0x, give 5
        // bytes.
        presenter.writeCmdInPackets(face);
        presenter.writeCmd(new byte[]{(byte) 0xff, 0x55, 0x04});
        presenter.writeStrCmd("0xff 0x55 0x0a,00 fe");
        Host.run(100);
        List<Integer> sizes = new ArrayList<>();
        for (byte[] p : robot.writes()) sizes.add(p.length);
        assertEquals(Arrays.asList(20, 20, 5, 3, 5), sizes);
        // The first 45 bytes received equal face, so splitting keeps both order and content.
        assertArrayEquals(face, Arrays.copyOf(robot.written(), 45));
        assertArrayEquals(new byte[]{(byte) 0xff, 0x55, 0x0a, 0, (byte) 0xfe}, robot.writes().get(4));
    }

    // The screen as the system shows it: set up and given the window focus.
    private BluetoothConnectActivity open() {
        screen = Robolectric.buildActivity(BluetoothConnectActivity.class, new Intent()).setup().windowFocusChanged(true);
        return screen.get();
    }

    private BluetoothConnectActivity connect() throws Exception {
        BluetoothConnectActivity a = open();
        // 10200 ms gives auto-connect its scan and link time; the test stops here if no link is
        // up.
        Host.run(10200);
        assertTrue(Host.service.isConnected());
        return a;
    }

    private static void assertPages(String call) {
        Host.run(50);
        // Both managers' web views must have loaded the same call last; the 50 ms run before this
        // lets queued loads happen first.
        assertEquals("javascript:" + call, shadowOf(BlocklyManager.getInstance().getWebView()).getLastLoadedUrl());
        assertEquals("javascript:" + call, shadowOf(BlocklyPassManager.getInstance().getWebView()).getLastLoadedUrl());
    }

    // Messages of the DialogActivity screens started since the last call, oldest first.
    private static List<String> dialogs(Activity a) {
        List<String> shown = new ArrayList<>();
        // getNextStartedActivity returns the most recent start and removes it, so inserting at the
        // front yields oldest first and empties the queue. Any started screen counts, giving null
        // when it carries no msg extra.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) shown.add(0, i.getStringExtra("msg"));
        return shown;
    }

    private List<Intent> statusBroadcasts() {
        List<Intent> found = new ArrayList<>();
        // Only this action counts; any other broadcasts sent during the test are ignored.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if ("android.intent.action.BLUETOOTHSTATUS".equals(i.getAction())) found.add(i);
        return found;
    }

    // A view of a popup window that the screen shows now.
    private static View popup(Activity a, int id) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        for (View w : windows) {
            View v = w.findViewById(id);
            // The activity's own decor view is skipped. The context check keeps views in windows
            // that belong to other activities, such as Home's popup, from matching.
            if (v != null && v.getContext() == a && w != a.getWindow().getDecorView()) return v;
        }
        return null;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.device_name)).getText() + " " + ((TextView) row.findViewById(R.id.device_mac)).getText());
        }
        // Sorting makes the comparison independent of the order of rows in the list.
        Collections.sort(rows);
        return rows;
    }

    private static View row(RecyclerView list, String mac) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (mac.contentEquals(((TextView) row.findViewById(R.id.device_mac)).getText())) return row;
        }
        return null;
    }
}
