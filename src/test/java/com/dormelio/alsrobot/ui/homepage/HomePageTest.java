/*
 * Exercises the splash, home, level-group and level-grid screens against the backend reached
 * through Host. Each test registers a fresh account under a random phone number and stores its
 * token and number as Login would. It then reads what the screens show and what they start.
 * Helpers wait for popups and dialogs, tap inside them, search view trees for text and read the
 * state of rows or tiles. The backend's version, note and shop settings are saved before each test
 * and put back after it, because some tests change them.
 */
package com.dormelio.alsrobot.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.engin.SettingsManager;
import com.dormelio.alsrobot.ui.create_coocoo_normal.CreateCooCooNormalActivity;
import com.dormelio.alsrobot.ui.enter_ad.EnterADActivity;
import com.dormelio.alsrobot.ui.level.LevelActivity;
import com.dormelio.alsrobot.ui.level.adapter.LevelNumAdapter;
import com.dormelio.alsrobot.ui.login.LoginActivity;
import com.dormelio.alsrobot.ui.programme.BlocklyActivity;
import com.dormelio.alsrobot.ui.userinfo.UserInfoActivity;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private static final String PWD = "pw123456";
    private Application app;
    private MyPreference prefs;
    private String phone;
    private String[] settings;
    private ActivityController<HomePageActivity> homeScreen;

    @Before
    public void boot() throws Exception {
        Host.boot();
        app = RuntimeEnvironment.getApplication();
        prefs = MyPreference.getInstace(app);
        // A random number makes each test register a new account, so levels and names from other
        // tests cannot leak in.
        phone = "139" + (10000000 + new Random().nextInt(90000000));
        settings = new String[]{Host.backend.latestVersion, Host.backend.updateNote, Host.backend.shopUrl};
    }

    @After
    public void restoreBackend() {
        Host.backend.latestVersion = settings[0];
        Host.backend.updateNote = settings[1];
        Host.backend.shopUrl = settings[2];
    }

    // a static of the app
    private static void clear(Class<?> type, String name) throws Exception {
        // Reflection lets a test reset private static state. A long field gets 0 and any other
        // type gets null, so a primitive field of another type would fail here.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, f.getType() == long.class ? (Object) 0L : null);
    }

    private static Map<?, ?> call(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are key-value pairs; an odd count throws on the last key.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return send(new Request.Builder().url(Host.backend.baseUrl() + "public/api/" + path).post(form.build()));
    }

    private static Map<?, ?> send(Request.Builder request) throws Exception {
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            // try-with-resources closes the response. The JSON reply is read into a plain Map, so
            // the caller casts each value it reads.
            return new Gson().fromJson(r.body().string(), Map.class);
        }
    }

    // an account on the backend with its passed levels, logged in on this phone as Login leaves it
    private String account(int level) throws Exception {
        // The registration code is requested first and then read back from the backend, just as a
        // user would receive it.
        call("user/sendCode_zhuce", "identity", phone);
        String token = (String) call("user/register", "identity", phone, "code", Host.backend.lastCode(phone), "pwd", PWD).get("token");
        // Level 0 records nothing, so that account starts with no passed levels.
        if (level > 0) call("player/play_note_add", "token", token, "level", String.valueOf(level));
        prefs.putString(MyPreference.SP_APP_TOKEN, token);
        prefs.putString(MyPreference.SP_USER_MOBILE, phone);
        prefs.putString("showguidelevel", "0");
        return token;
    }

    private static PopupWindow popup() {
        // Waits until the newest popup window exists and is showing, since popups appear only
        // after posted work or server replies.
        assertTrue(Host.until(() -> latestPopup() != null && latestPopup().isShowing()));
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View tapInPopup(int id) {
        PopupWindow p = popup();
        p.getContentView().findViewById(id).performClick();
        Host.run(100);
        // Returning the content view lets a caller check afterwards that the popup has closed.
        return p.getContentView();
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static TextView text(View root, String s) {
        // A depth-first search for the first TextView whose text equals s exactly, returning null
        // if there is none.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(s)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = text(((ViewGroup) root).getChildAt(i), s);
            if (t != null) return t;
        }
        return null;
    }

    private static String row(RecyclerView rv, int i) {
        // findViewByPosition finds only rows that are laid out, so the row must be on screen or
        // the next line throws.
        View row = rv.getLayoutManager().findViewByPosition(i);
        String lock = row.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE ? " locked" : "";
        return ((TextView) row.findViewById(R.id.tv_progress)).getText() + lock;
    }

    // Home as the user finds it once the server's level reply is in. Its window shows after that reply: a
    // reply between the first layout and the guide's posted check would leave that check no groups.
    private HomePageActivity home() {
        homeScreen = Robolectric.buildActivity(HomePageActivity.class, new Intent()).create().start().postCreate(null).resume();
        assertTrue(Host.until(() -> prefs.getString("webtype").equals("pass")));
        homeScreen.visible();
        // After the window is visible, 300 ms lets the posted guide and popup work run.
        Host.run(300);
        return homeScreen.get();
    }

    // the pass-code dialog of the buy popup: an empty code, then a code the server refuses
    private void passCodeRefused(Activity screen) {
        tapInPopup(R.id.tv_pass);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming an empty code only shows a toast and leaves the dialog open.
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入闯关码", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_pass_num)).setText("8888-1234");
        d.findViewById(R.id.tv_confirm).performClick();
        // A refused code replaces the dialog with an alert titled as invalid, and the buy button
        // stays visible.
        assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != d));
        assertEquals("闯关码无效", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_buy).getVisibility());
    }

    @Test
    public void splashCountsDownKeepsTheAdAndShowsItOnTheNextStart() throws Exception {
        EnterADActivity splash = Host.launch(EnterADActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView count = splash.findViewById(R.id.tv_count_number);
        // The countdown shows 4 at once and drops by one each second: 3 after one second, 1 after
        // three.
        assertEquals("4", count.getText().toString());
        Host.run(1000);
        assertEquals("3", count.getText().toString());
        Host.run(2000);
        assertEquals("1", count.getText().toString());
        // During the countdown the ad image is saved to external storage and its address and link
        // are stored, but this first start still shows no image.
        File ad = new File(Environment.getExternalStorageDirectory(), "dormelio/ad.png");
        assertTrue(Host.until(ad::exists));
        assertEquals(Host.backend.baseUrl() + "ad.png", prefs.getString("adimageUrl"));
        assertEquals(Host.backend.adLink, prefs.getString("adlink"));
        assertNull(((ImageView) splash.findViewById(R.id.iv_ad_image)).getDrawable());
        // Skip leaves at once, and with no stored number the next screen is Login.
        splash.findViewById(R.id.tv_skip).performClick();
        Host.run(200);
        assertTrue(Host.follow(splash) instanceof LoginActivity);

        EnterADActivity next = Host.launch(EnterADActivity.class, new Intent(Intent.ACTION_MAIN));
        // The next start draws the stored image, read back as a bitmap 64 pixels wide.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) next.findViewById(R.id.iv_ad_image)).getDrawable();
        assertEquals(64, shown.getBitmap().getWidth());
        // this phone has no DCIM/Camera folder: the copy is not written, so nothing is added to the gallery
        for (Intent i : shadowOf(app).getBroadcastIntents()) assertNotEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, i.getAction());
    }

    @Test
    public void splashGoesOnWithoutAnAppForTheAdAndOpensNothingOnceLeft() throws Exception {
        // With activity checks on, Robolectric throws on an intent that nothing resolves. Tapping
        // the ad must still leave the splash on its way to Login.
        shadowOf(app).checkActivities(true); // no app on this phone opens the ad link
        EnterADActivity splash = Host.launch(EnterADActivity.class, new Intent(Intent.ACTION_MAIN));
        splash.findViewById(R.id.iv_ad_image).performClick();
        Host.run(4500);
        assertTrue(Host.follow(splash) instanceof LoginActivity);
        ActivityController<EnterADActivity> left = Robolectric.buildActivity(EnterADActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // After Back and destroy, nothing is started once the countdown time has passed, so
        // leaving cancels the pending move on.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Host.run(4500);
        assertNull(started(left.get()));
    }

    @Test
    public void splashWaitsWhileTheAdLinkIsOpenThenGoesHome() throws Exception {
        prefs.putString(MyPreference.SP_USER_MOBILE, phone);
        ActivityController<EnterADActivity> splash = Robolectric.buildActivity(EnterADActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        splash.get().findViewById(R.id.iv_ad_image).performClick();
        // The ad tap opens its link with ACTION_VIEW straight away.
        Intent link = started(splash.get());
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://vendor.example", link.getDataString());
        // While the link is in front, the splash does not move on, even after 6000 ms.
        Host.run(6000);
        assertNull(started(splash.get()));
        // Coming back resumes the splash, and with a stored number it opens Home.
        splash.pause().resume();
        Host.run(300);
        assertEquals(HomePageActivity.class.getName(), started(splash.get()).getComponent().getClassName());
    }

    @Test
    public void homeShowsUserGroupsVersionExtensionGuideAndRating() throws Exception {
        // The new account has level 12 on the backend, and the upload sets the user's name and the
        // avatar from PNG.
        String token = account(12);
        send(new Request.Builder().url(Host.backend.baseUrl() + "public/api/user/updateUser?name=Ada&token=" + token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("avatar", "a.png",
                        RequestBody.create(MediaType.parse("image/png"), Base64.getDecoder().decode(PNG))).build()));
        Host.backend.latestVersion = "9.9";
        // The escaped \n in the note must reach the popup as a real line break.
        Host.backend.updateNote = "faster\\nsafer";
        HomePageActivity home = home();
        // The name and avatar arrive from the server after Home opens, so the test waits for them
        // and checks they are kept in the preferences.
        assertTrue(Host.until(() -> ((TextView) home.findViewById(R.id.tv_user)).getText().toString().equals("Ada")));
        assertEquals("Ada", prefs.getString(MyPreference.SP_USER_NAME));
        assertTrue(prefs.getString(MyPreference.SP_USER_HEAD).startsWith(Host.backend.baseUrl() + "avatar/"));
        assertTrue(Host.until(() -> ((ImageView) home.findViewById(R.id.iv_head)).getDrawable() instanceof BitmapDrawable));
        RecyclerView groups = home.findViewById(R.id.rv_coocoo);
        assertEquals(8, groups.getAdapter().getItemCount());
        // With level 12 the first group is complete and the second stands at 3 of 7; the stored
        // level becomes 12.
        assertEquals("9/9", row(groups, 0));
        assertEquals("3/7", row(groups, 1));
        assertEquals(12, prefs.getInt(MyPreference.SP_COOCOO_NOW_LEVEL));
        // version popup
        assertEquals("faster\nsafer", ((TextView) popup().getContentView().findViewById(R.id.tv_note)).getText().toString());
        // Update closes the version popup and opens the backend's update address.
        View update = tapInPopup(R.id.tv_update);
        assertFalse(update.isShown());
        assertEquals(Host.backend.updateUrl, started(home).getDataString());
        // guide over the first start, a tap for each page
        TextView welcome = text(home.getWindow().getDecorView(), home.getString(R.string.guide_1));
        assertNotNull(welcome);
        ((View) welcome.getParent().getParent()).performClick();
        assertNotNull(text(home.getWindow().getDecorView(), home.getString(R.string.guide_2)));
        // extension popup and user row
        home.findViewById(R.id.ib_extends).performClick();
        Host.run(100);
        // The buy row of the extension popup opens the backend's extension address, and the user
        // row opens UserInfoActivity.
        tapInPopup(R.id.ll_buy);
        assertEquals(Host.backend.extendUrl, started(home).getDataString());
        home.findViewById(R.id.rl_user).performClick();
        assertEquals(UserInfoActivity.class.getName(), started(home).getComponent().getClassName());
        // rating dialog on back, once per version
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing() && !home.isFinishing());
        rating.findViewById(R.id.tv_confirm).performClick();
        assertEquals("market://details?id=com.dormelio.alsrobot", started(home).getDataString());
        assertTrue(home.isFinishing());
        HomePageActivity again = Host.launch(HomePageActivity.class, new Intent());
        Host.run(300);
        // A second Home shows no guide, and Back finishes at once with no new dialog, so both
        // appear only once.
        assertNull(text(again.getWindow().getDecorView(), again.getString(R.string.guide_1)));
        again.onBackPressed();
        assertTrue(again.isFinishing() && ShadowDialog.getLatestDialog() == rating);
    }

    @Test
    public void homeLogsOutToLoginWhenTheSessionIsGone() throws Exception {
        account(0);
        HomePageActivity home = home();
        // Logging in again through the API ends the session that Home holds.
        call("user/login", "identity", phone, "pwd", PWD);
        homeScreen.pause(); // a screen over Home: no check until Home shows again
        // Even 16000 ms with Home paused must not log out; the check runs only once Home resumes.
        Host.run(16000);
        assertFalse(home.isFinishing());
        homeScreen.resume();
        assertTrue(Host.until(home::isFinishing));
        // Logout clears the token and mobile, then starts Login with logout set to dialog, which
        // makes Login show the logout notice.
        assertEquals("", prefs.getString(MyPreference.SP_APP_TOKEN));
        assertEquals("", prefs.getString(MyPreference.SP_USER_MOBILE));
        Intent next = started(home);
        assertEquals("dialog", next.getStringExtra("logout"));
        LoginActivity login = (LoginActivity) Host.launch(LoginActivity.class, next);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(text(notice.getWindow().getDecorView(), login.getString(R.string.logout_msg)));
    }

    @Test
    public void buyFromHomeOpensTheDefaultShopAndRefusesPassCodes() throws Exception {
        account(3);
        // With an empty shop address from the backend, the buy popup opens the app's default shop
        // address instead.
        Host.backend.shopUrl = "";
        HomePageActivity home = home();
        home.findViewById(R.id.ib_buy).performClick();
        Host.run(100);
        tapInPopup(R.id.tv_taobao);
        assertEquals("https://shop.example/", started(home).getDataString());
        home.findViewById(R.id.ib_buy).performClick();
        Host.run(100);
        passCodeRefused(home);
        // A refused code leaves the stored level at the account's 3.
        assertEquals(3, prefs.getInt(MyPreference.SP_COOCOO_NOW_LEVEL));
    }

    @Test
    public void groupOpensItsLevelGridAndAnOpenTilePlaysItsLevel() throws Exception {
        account(12);
        HomePageActivity home = home();
        RecyclerView groups = home.findViewById(R.id.rv_coocoo);
        groups.getLayoutManager().findViewByPosition(1).performClick();
        // Group 1 opens LevelActivity with that group's title.
        LevelActivity grid = (LevelActivity) Host.follow(home);
        Host.run(100);
        assertEquals("让机器人动起来", ((TextView) grid.findViewById(R.id.tv_level)).getText().toString());
        RecyclerView tiles = grid.findViewById(R.id.rv_level);
        // Level 12 falls in group 1, which holds levels 9 to 15: three tiles are done, the fourth
        // is current and three are locked.
        assertEquals("dddcxxx", tiles(tiles));
        clear(Utils.class, "lastClickTime"); // the user pauses before the next tap (the stamp is on the wall clock)
        tiles.getLayoutManager().findViewByPosition(5).performClick();
        // A locked tile starts nothing.
        assertNull(started(grid));
        tiles.getLayoutManager().findViewByPosition(3).performClick();
        Intent play = started(grid);
        assertEquals(BlocklyActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pass", play.getStringExtra("type"));
        // The current tile plays level 9 + 3 = 12 in pass mode.
        assertEquals(12, play.getIntExtra("level", -1));
    }

    @Test
    public void levelGroupsScreenListsGroupsWithGuideExtensionShopAndPassCode() throws Exception {
        account(12);
        home();
        // getActivityInfo throws if the screen is not declared in the manifest, so a missing
        // declaration fails here.
        app.getPackageManager().getActivityInfo(new ComponentName(app, CreateCooCooNormalActivity.class), 0);
        CreateCooCooNormalActivity screen = Host.launch(CreateCooCooNormalActivity.class, new Intent());
        Host.run(300);
        // This screen shows its own level guide.
        assertNotNull(text(screen.getWindow().getDecorView(), screen.getString(R.string.guide_level)));
        RecyclerView groups = screen.findViewById(R.id.rv_level);
        assertEquals("3/7", row(groups, 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_extends).getVisibility());
        screen.findViewById(R.id.ib_extends).performClick();
        Host.run(100);
        tapInPopup(R.id.ll_buy);
        assertEquals(Host.backend.extendUrl, started(screen).getDataString());
        screen.findViewById(R.id.ib_buy).performClick();
        Host.run(100);
        tapInPopup(R.id.tv_taobao);
        // Here the backend's shop address is set, so it is opened as given.
        assertEquals(Host.backend.shopUrl, started(screen).getDataString());
        screen.findViewById(R.id.ib_buy).performClick();
        Host.run(100);
        passCodeRefused(screen);
        groups.getLayoutManager().findViewByPosition(1).performClick();
        Intent grid = started(screen);
        assertEquals(LevelActivity.class.getName(), grid.getComponent().getClassName());
        // The grid intent carries the tapped group's index under guanqia.
        assertEquals(1, grid.getIntExtra("guanqia", -1));
        View back = screen.findViewById(R.id.iv_back);
        // The back control is driven here by a raw down and up touch pair, not performClick.
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(screen.isFinishing());
    }

    // c = current (e-tile), d = done (w-tile), x = locked
    private static String tiles(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) s.append(tile(rv.getLayoutManager().findViewByPosition(i)));
        return s.toString();
    }

    private static char tile(View v) {
        // The lock icon decides first. Otherwise the resource name of the level image's background
        // gives 'c' for a name starting with e, 'd' for w, and '?' for anything else, so an
        // unexpected image breaks the string.
        if (v.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE) return 'x';
        String art = v.getResources().getResourceEntryName(shadowOf(v.findViewById(R.id.iv_level).getBackground()).getCreatedFromResId());
        return art.charAt(0) == 'e' ? 'c' : art.charAt(0) == 'w' ? 'd' : '?';
    }

    @Test
    public void levelTilesFollowTheStoredLevelAcrossGroups() {
        SettingsManager.loadCreate(app);
        // The groups used here start at levels 0, 9, 16, 23 and 47. The tile at the stored level
        // minus the group's start is current, earlier tiles are done and later ones locked, and a
        // level past the group leaves every tile done. For example, group 7 at level 50 gives 3,
        // so dddcxx.
        Object[][] cases = {{0, 0, "cxxxxxxxx"}, {0, 4, "ddddcxxxx"}, {0, 9, "ddddddddd"}, {0, 30, "ddddddddd"},
                {1, 9, "cxxxxxx"}, {1, 16, "ddddddd"}, {2, 16, "cxxxxxx"}, {7, 50, "dddcxx"}, {3, 53, "dddddd"}};
        for (Object[] c : cases) {
            int group = (Integer) c[0];
            LevelNumAdapter adapter = new LevelNumAdapter(app, position -> { }, group);
            // Each adapter is built for its group, then given that group's size before the level.
            adapter.showSize(SettingsManager.getCooCooNormalCreateList().get(group).getSize());
            adapter.setCurrentLevel((Integer) c[1]);
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                LevelNumAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(app), 0);
                adapter.onBindViewHolder(h, i);
                s.append(tile(h.itemView));
            }
            assertEquals("group " + group + " level " + c[1], c[2], s.toString());
        }
    }

    @Test
    public void homeKeepsTheHigherOfStoredAndServerLevel() throws Exception {
        account(12);
        // A stored 20 above the server's 12 wins, and since 20 is past 16, group 1 shows 7/7.
        prefs.putInt(MyPreference.SP_COOCOO_NOW_LEVEL, 20);
        HomePageActivity home = home();
        assertEquals(20, prefs.getInt(MyPreference.SP_COOCOO_NOW_LEVEL));
        assertEquals("7/7", row(home.findViewById(R.id.rv_coocoo), 1));
    }

    /**
     * Base64 image bytes uploaded as the avatar in the home test.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
}
