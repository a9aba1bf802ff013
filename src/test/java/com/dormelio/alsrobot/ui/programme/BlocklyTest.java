/*
 * Robolectric tests for BlocklyActivity, whose WebView pages talk to native code through the
 * "TellNative" JavaScript interface. page() calls that interface's methods by reflection, as the
 * page's script would. The tests then check the WebView's last loaded javascript: URL, dialogs,
 * toasts, the clipboard, SoundPool plays and the bytes written to a stub robot. setUp fixes the
 * display rotation and adds an accelerometer before any screen starts. login() registers a fresh
 * user over HTTP and stores the user's token and mobile number. open() and follow() build the
 * screen and set the shared screen, web and page fields, so page(), sent() and stopStatusPushes()
 * work only after one of them has run.
 */
package com.dormelio.alsrobot.ui.programme;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.blocklyhelp.HelpActivity;
import com.dormelio.alsrobot.ui.bluetooth_connect.BluetoothConnectActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.level.LevelActivity;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.SoundPoolUtil;
import com.dormelio.alsrobot.web.BlocklyManager;
import com.dormelio.alsrobot.web.BlocklyPassManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lilin.master_ble_library.data.ScanResult;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.host.Host;
import stubs.robot.Robot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlocklyTest {
    private Context app;
    /**
     * Set by open. It stays null when a test opens no BlocklyActivity, which tearDown checks for.
     */
    private ActivityController<BlocklyActivity> screen;
    /**
     * Taken from BlocklyManager for "create" screens and from BlocklyPassManager for every other
     * type.
     */
    private WebView web;
    /**
     * The object the screen registered under the name "TellNative", which page() invokes.
     */
    private Object page;
    /**
     * Added before any screen starts, so the screen finds it when it registers its listeners.
     */
    private Sensor accel;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
        // the phone upright in its natural orientation, its accelerometer there before the screen registers its listeners
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accel);
    }

    @After
    public void tearDown() {
        // Destroys the screen so its handlers and listeners do not reach into the next test.
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void job11_createPageSavesEditsListsDeletesAndSharesProjects() throws Exception {
        login();
        HomePageActivity home = home();
        touch(home.findViewById(R.id.iv_create));
        follow(home);
        // The create icon loads the editor page in the Chinese-language variant.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("blockly_creat_android/demos/mblockly/index_zh.html"));
        // Stops the screen's periodic tilt pushes, so the last loaded URL is always a reply to the
        // page.
        stopStatusPushes();
        // Confirms that the WebView is attached to this screen's root layout.
        assertSame(screen.get().findViewById(R.id.rl_rootView), web.getParent());

        page("saveProject", "{\"name\":\"Car\",\"data\":\"ff 55 01\",\"code\":\"ff 55 01\"}");
        dialog("保存成功", SweetAlertDialog.SUCCESS_TYPE);
        // The user has only this project, so it is entry 0 of the list.
        String id = projects().get(0).get("id");
        page("editProject", "{\"id\":\"" + id + "\",\"name\":\"Car\",\"data\":\"ff 55 02\",\"code\":\"ff 55 02\"}");
        dialog("修改成功", SweetAlertDialog.SUCCESS_TYPE);
        page("editProjectName", "{\"id\":\"" + id + "\",\"newName\":\"Truck\"}");
        dialog("修改成功", SweetAlertDialog.SUCCESS_TYPE);
        Map<String, String> p = projects().get(0);
        assertEquals("Truck", p.get("name"));
        assertEquals("ff 55 02", p.get("data"));

        // nanoTime makes the share key unique, so the backend lookup finds only this share.
        String code = "CooCoo口令【k" + System.nanoTime() + "】复制此口令打开应用即可获得作品##";
        page("shareProject", "{\"id\":\"" + id + "\",\"name\":\"Truck\",\"data\":\"ff 55 02\",\"code\":\"" + code + "\"}");
        // Sharing copies the code to the clipboard; the copy is asynchronous, so the test polls
        // for it.
        assertTrue(Host.until(() -> code.equals(clip())));
        assertEquals("分享成功，口令已复制", ShadowToast.getTextOfLatestToast());

        page("delProject", id);
        dialog("删除成功", SweetAlertDialog.SUCCESS_TYPE);
        assertTrue(projects().isEmpty());
        // A second delete of the same id returns an error dialog instead of success.
        page("delProject", id);
        dialog("作品不存在", SweetAlertDialog.ERROR_TYPE);

        // another user comes back to the screen with the share code on the clipboard
        login();
        // On resume the screen reads the clipboard. A share code from another user loads that
        // project into the page and empties the clipboard.
        screen.pause().resume();
        assertTrue(Host.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getShareProject(")));
        assertEquals("javascript:getShareProject('{\"name\":\"Truck\",\"data\":\"ff 55 02\"}')", shadowOf(web).getLastLoadedUrl());
        assertEquals("", clip());

        // With no active network, getProject only shows the network error toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page("getProject");
        assertEquals(screen.get().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        page("helpPage");
        // helpPage starts HelpActivity, passing its own name in the "help" extra.
        Intent help = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("helpPage", help.getStringExtra("help"));
        HelpActivity helpScreen = Host.launch(HelpActivity.class, help);
        assertNotNull(((ImageView) helpScreen.findViewById(R.id.liv_content)).getDrawable());
        page("finishBlockly");
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void job10_passPageGetsItsLevelRaisesTheStoredLevelAndPlaysPrompts() throws Exception {
        String token = login();
        // Stored level 2 and a non-zero "bg_sound" setting, which keeps prompts audible (the last
        // test mutes them with 0).
        MyPreference.getInstace(app).putInt(MyPreference.SP_COOCOO_NOW_LEVEL, 2);
        MyPreference.getInstace(app).putInt("bg_sound", 7);
        home();
        Bundle group = new Bundle();
        group.putInt("guanqia", 0);
        LevelActivity levels = Host.launch(LevelActivity.class, new Intent(app, LevelActivity.class).putExtras(group));
        RecyclerView grid = levels.findViewById(R.id.rv_level);
        // Measure and layout make the RecyclerView create the holders that
        // findViewHolderForAdapterPosition returns.
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 480);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_level).performClick();
        follow(levels);
        // The item at position 2 opens level 3 and hands the page its id as '3'.
        assertEquals("javascript:getPassId('3')", shadowOf(web).getLastLoadedUrl());

        page("sendAudioId", "pass2_1");
        // sendAudioId plays the raw resource with the same name.
        assertTrue(played(R.raw.pass2_1));
        page("sendPassResult", "3");
        // Result 3 is above the stored 2, so the stored level rises to 3, and the backend's max
        // level follows asynchronously.
        assertEquals(3, MyPreference.getInstace(app).getInt(MyPreference.SP_COOCOO_NOW_LEVEL));
        assertTrue(Host.until(() -> "3".equals(backend("player/return_max_level", "token", token).get("data"))));
    }

    @Test
    public void job12_pageDrivesTheRobotAndGetsThePhonesTilt() throws Exception {
        // A stub robot is advertised and connected through Host.service before the screen opens.
        Robot robot = Robot.advertise("alsrobot", "00:11:22:33:44:55", -50);
        Host.service.connectDevice(new ScanResult(robot.device(), -50, null, 0));
        assertTrue(Host.until(Host.service::isConnected));
        HomePageActivity home = home();
        touch(home.findViewById(R.id.iv_create));
        follow(home);

        // sendRequest turns a hex string with spaces into bytes; the other bridge calls build
        // their own packets.
        assertEquals("ff550400022201", sent(robot, () -> page("sendRequest", "ff 55 04 00 02 22 01")));
        assertEquals("ff550500023c1004", sent(robot, () -> page("sendTraceResult", "startTrace")));
        assertEquals("ff550500023c1000", sent(robot, () -> page("sendTraceResult", "endTrace")));
        assertEquals("ff55080002220106019001", sent(robot, () -> page("playMusicById", "song1")));
        assertEquals("ff55080002220100000000", sent(robot, () -> page("endMusic")));
        assertEquals("ff55140002290200042242444040404040404442220400", sent(robot, () -> page("writeFace", "1")));
        // writes() was cleared by sent, so the face packet reached the robot in two writes.
        assertEquals(2, robot.writes().size());

        tilt(0, -9.8f, 0);
        // A single tilt reading makes the screen push a status to the page without being asked.
        assertEquals("javascript:sendMobileStatus('1')", shadowOf(web).getLastLoadedUrl());
        robot.drop();
        assertTrue(Host.until(() -> !Host.service.isConnected()));
        page("showBleDialog");
        // With the robot gone, showBleDialog opens the Bluetooth connect screen.
        assertEquals(BluetoothConnectActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passResultRaisesTheLevelOnlyUpwardAndPromptsFollowLanguageAndSoundSetting() throws Exception {
        String token = login();
        MyPreference pref = MyPreference.getInstace(app);
        pref.putInt(MyPreference.SP_COOCOO_NOW_LEVEL, 5);
        pref.putInt("bg_sound", 7);
        // With English selected, prompts come from the "_en" raw resources.
        LocaleManager.setNewLocale(app, "en");
        open("pass", 4);
        page("sendPassResult", "3");
        // Result 3 is below the stored 5, so the local level stays at 5. The backend still reports
        // 3, because this new user had no level there.
        assertEquals(5, pref.getInt(MyPreference.SP_COOCOO_NOW_LEVEL));
        assertTrue(Host.until(() -> "3".equals(backend("player/return_max_level", "token", token).get("data"))));

        page("sendAudioId", "pass1_1");
        assertTrue(played(R.raw.pass1_1_en));
        assertFalse(played(R.raw.pass1_1));
        pref.putInt("bg_sound", 0);
        page("sendAudioId", "pass1_2");
        // With "bg_sound" at 0 no prompt is played.
        assertFalse(played(R.raw.pass1_2_en));
    }

    @Test
    public void onlyAnotherUsersWellFormedShareCodeLoadsOnResume() throws Exception {
        String owner = login();
        String key = "CooCoo口令【" + System.nanoTime() + "】";
        // Three variants are shared: the full code, the code without the "CooCoo" marker, and the
        // key followed directly by "##".
        String code = key + "复制此口令打开应用即可获得作品##", noMarker = code.replace("CooCoo", "");
        for (String c : new String[]{code, noMarker, key + "##"}) {
            // Gson parses JSON numbers into Double, so the status compares as 1.0.
            assertEquals(1.0, backend("user/shareProject", "token", owner, "name", "Lamp", "data", "ff 55 07", "code", c).get("status"));
        }
        String me = login();
        open("create", 0);
        stopStatusPushes();
        // None of these loads a project: no marker, a missing middle text, a missing "##", or a
        // code ending in the current user's own token.
        for (String c : new String[]{noMarker, key + "##", key + "复制此口令打开应用即可获得作品", code + me}) {
            clip(c);
            screen.pause().resume();
            Host.run(1000);
            // When a code is ignored, the clipboard is left as it was.
            assertEquals(c, clip());
        }
        // Text after the code that is another user's token is what makes the screen load the
        // share.
        clip(code + owner);
        screen.pause().resume();
        assertTrue(Host.until(() -> "".equals(clip())));
        assertEquals("javascript:getShareProject('{\"name\":\"Lamp\",\"data\":\"ff 55 07\"}')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void songPlaysOnUntilEndMusicAndThePhoneAnswersThePagesQuestions() throws Exception {
        Robot robot = Robot.advertise("alsrobot", "00:11:22:33:44:56", -40);
        Host.service.connectDevice(new ScanResult(robot.device(), -40, null, 0));
        assertTrue(Host.until(Host.service::isConnected));
        open("create", 0);
        // notes of Music1.plist: 262 Hz, 262 Hz, 392 Hz, 392 Hz, 400 ms each; a delete notice leaves the song playing
        assertEquals("ff55080002220106019001ff55080002220106019001ff55080002220188019001", sent(robot, () -> {
            page("playMusicById", "song1");
            Host.run(900);
        }));
        assertTrue(sent(robot, () -> {
            // delNotice shows a warning and leaves the song running, so the next note is still
            // sent.
            page("delNotice");
            Host.run(400);
        }).startsWith("ff55080002220188019001"));
        dialog("不能删除正在打开的作品", SweetAlertDialog.WARNING_TYPE);
        // After endMusic only the stop packet is sent, even across the following second.
        assertEquals("ff55080002220100000000", sent(robot, () -> {
            page("endMusic");
            Host.run(1000);
        }));

        tilt(0, -9.8f, 0);
        // The page asks by type: types 1 and 5 come back with the type plus a dash and a value,
        // and type 6 answers whether the phone is shaking.
        page("getMobileStatus", "1");
        assertEquals("javascript:sendMobileStatus('1-1')", shadowOf(web).getLastLoadedUrl());
        page("getMobileStatus", "5");
        assertEquals("javascript:sendMobileStatus('5-0')", shadowOf(web).getLastLoadedUrl());
        page("getMobileStatus", "6");
        assertEquals("javascript:sendMobileShakeStatus('false')", shadowOf(web).getLastLoadedUrl());
        tilt(0, 0, 30);
        page("getMobileStatus", "6");
        // A z reading of 30 counts as a shake; gravity alone on y does not.
        assertEquals("javascript:sendMobileShakeStatus('true')", shadowOf(web).getLastLoadedUrl());
    }

    private interface Step {
        void run() throws Exception;
    }

    /** What the robot got from one step of the page, in hex. */
    private static String sent(Robot robot, Step step) throws Exception {
        // Clearing first keeps only this step's bytes; the 100 ms run afterwards lets queued
        // writes reach the robot.
        robot.writes().clear();
        step.run();
        Host.run(100);
        return BlocklyActivity.bytesToHex(robot.written());
    }

    private void tilt(float x, float y, float z) {
        // Sends one reading to every registered listener, then waits 200 ms so the screen's
        // periodic push can run.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[]{x, y, z}).setTimestamp(1).build());
        Host.run(200);
    }

    // ------------------------------------------------------------------ helpers

    private String login() throws Exception {
        // The random suffix is 10000000 to 99999998, so the phone is always 11 digits.
        String phone = "139" + (10000000 + (long) (Math.random() * 89999999));
        backend("user/sendCode_zhuce", "identity", phone);
        // appRegister takes the phone and code and returns a token. Storing the token and mobile
        // makes the app treat this user as logged in.
        String token = (String) backend("user/appRegister", "mobile", phone, "code", Host.backend.lastCode(phone)).get("token");
        MyPreference.getInstace(app).putString(MyPreference.SP_APP_TOKEN, token);
        MyPreference.getInstace(app).putString(MyPreference.SP_USER_MOBILE, phone);
        return token;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> backend(String call, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        try {
            String body = new OkHttpClient().newCall(new Request.Builder().url(Host.backend.baseUrl() + "public/api/" + call)
                    .post(form.build()).build()).execute().body().string();
            return new Gson().fromJson(body, Map.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private HomePageActivity home() {
        HomePageActivity home = Host.launch(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        // Gives the home screen a second to settle before it is used.
        Host.run(1000);
        // Robolectric would go on running the endless animation of the screen left behind, moving the clock on every idle
        home.findViewById(R.id.iv_rockets).clearAnimation();
        return home;
    }

    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Starts the programming screen that from asked for. */
    private void follow(Activity from) {
        // getNextStartedActivity consumes the intent, so each start request can be followed only
        // once.
        open(shadowOf(from).getNextStartedActivity());
    }

    // The screen's 200 ms tilt pushes could follow a reply to the page before a check reads the last call.
    private void stopStatusPushes() {
        // Removes only callbacks already queued; a later resume may schedule them again.
        screen.get().mobileStatusHandler.removeCallbacks(screen.get().statusRunnable);
    }

    private void open(String type, int level) {
        open(new Intent(app, BlocklyActivity.class).putExtra("type", type).putExtra("level", level));
    }

    private void open(Intent intent) {
        // setup runs create, start and resume, and 300 ms then lets the page load begin.
        screen = Robolectric.buildActivity(BlocklyActivity.class, intent).setup();
        Host.run(300);
        // The screen uses one of two shared WebView singletons depending on its type, so the test
        // must pick the same one.
        web = "create".equals(intent.getStringExtra("type")) ? BlocklyManager.getInstance().getWebView() : BlocklyPassManager.getInstance().getWebView();
        page = shadowOf(web).getJavascriptInterface("TellNative");
    }

    /** Calls the bridge as the page's script does. */
    private void page(String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Every bridge method takes only Strings, so the argument types are built from the count
        // alone.
        Method m = page.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(page, (Object[]) args);
        // Runs work the bridge posted to the main thread, so checks made right after see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dialog(String title, int type) {
        // Polls until the latest dialog is a SweetAlertDialog with this title, then checks its
        // alert type.
        assertTrue(title, Host.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())));
        assertEquals(type, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType());
        Host.run(1000); // its animation ends
    }

    /** The user's projects as the page gets them after asking for the list. */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> projects() throws Exception {
        web.loadUrl("about:blank"); // not the list of an earlier call
        page("getProject");
        assertTrue(Host.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:sendProject(")));
        String url = shadowOf(web).getLastLoadedUrl();
        // Strips the "javascript:sendProject('" prefix and the closing "')" (2 characters),
        // leaving the JSON list.
        return new Gson().fromJson(url.substring("javascript:sendProject('".length(), url.length() - 2), List.class);
    }

    private void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private String clip() {
        ClipData c = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Returns null when the clipboard has never been set, and "" after the screen empties it.
        return c == null ? null : String.valueOf(c.getItemAt(0).getText());
    }

    private boolean played(int raw) throws Exception {
        // Reads the private SoundPool field of the SoundPoolUtil singleton, so its shadow can
        // report which resources were played.
        Field f = SoundPoolUtil.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(SoundPoolUtil.getInstance(app))).wasResourcePlayed(raw);
    }
}
