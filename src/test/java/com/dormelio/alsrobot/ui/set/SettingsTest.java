package com.dormelio.alsrobot.ui.set;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.blocklyhelp.HelpActivity;
import com.dormelio.alsrobot.manager.BackgroundMusic;
import com.dormelio.alsrobot.ui.enter_ad.EnterADActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.language.LanguageActivity;
import com.dormelio.alsrobot.ui.more.MoreActivity;
import com.dormelio.alsrobot.ui.userinfo.UserInfoActivity;
import com.dormelio.alsrobot.utils.LocaleManager;
import com.dormelio.alsrobot.utils.MyPreference;
import com.dormelio.alsrobot.utils.SoundPoolUtil;
import com.dormelio.alsrobot.web.BlocklyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.host.Host;

import static com.dormelio.alsrobot.ui.login.AccountsTest.account;
import static com.dormelio.alsrobot.ui.login.AccountsTest.open;
import static com.dormelio.alsrobot.ui.login.AccountsTest.post;
import static com.dormelio.alsrobot.ui.login.AccountsTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyPreference pref = MyPreference.getInstace(app);
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void boot() throws Exception {
        Host.boot();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void settingsFromHomeStoreVolumesAndLeadToLanguage() throws Exception {
        HomePageActivity home = Host.launch(HomePageActivity.class, new Intent());
        Activity set = open(home, () -> tap(home.findViewById(R.id.iv_music)));
        assertEquals(SettingActivity.class, set.getClass());
        ((SeekBar) set.findViewById(R.id.sb_music)).setProgress(4);
        ((SeekBar) set.findViewById(R.id.sb_sound)).setProgress(2);
        assertEquals(4, pref.getInt("bg_music"));
        assertEquals(2, pref.getInt("bg_sound"));
        assertEquals(4, audio(set).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2, audio(set).getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(LanguageActivity.class, open(set, () -> set.findViewById(R.id.ll_language).performClick()).getClass());
    }

    @Test
    public void storedVolumesAreReadByMusicSoundAndSplash() throws Exception {
        Activity set = Host.launch(SettingActivity.class, new Intent());
        ((SeekBar) set.findViewById(R.id.sb_music)).setProgress(0);
        ((SeekBar) set.findViewById(R.id.sb_sound)).setProgress(0);
        BackgroundMusic.getInstance(app).resumeBackgroundMusic();
        for (MediaPlayer player : players) assertFalse(player.isPlaying());
        ShadowSoundPool pool = freshSoundPool();
        SoundPoolUtil.getInstance(app).play("pass1_1");
        assertFalse(pool.wasResourcePlayed(R.raw.pass1_1));
        ((SeekBar) set.findViewById(R.id.sb_music)).setProgress(6);
        ((SeekBar) set.findViewById(R.id.sb_sound)).setProgress(3);
        assertTrue(players.get(players.size() - 1).isPlaying());
        SoundPoolUtil.getInstance(app).play("pass1_1");
        assertTrue(pool.wasResourcePlayed(R.raw.pass1_1));
        Activity splash = Host.launch(EnterADActivity.class, new Intent());
        assertEquals(6, audio(splash).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void languageChoiceStoredPagePickedAndHomeReopenedInIt() throws Exception {
        LanguageActivity lang = Host.launch(LanguageActivity.class, new Intent());
        assertEquals(View.VISIBLE, lang.findViewById(R.id.iv_cn).getVisibility());
        lang.findViewById(R.id.ll_english).performClick();
        assertEquals(View.VISIBLE, lang.findViewById(R.id.iv_us).getVisibility());
        assertEquals("en", LocaleManager.getLanguage(app));
        assertTrue(shadowOf(BlocklyManager.getInstance().getWebView()).getLastLoadedUrl().endsWith("/index_en.html"));
        Intent next = shadowOf(lang).peekNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity home = Host.follow(lang);
        assertEquals(HomePageActivity.class, home.getClass());
        assertEquals("More", home.getString(R.string.more));
    }

    @Test
    public void localeManagerRoundTrip() {
        assertEquals("zh", LocaleManager.getLanguage(app));
        assertEquals("帮助中心", LocaleManager.setLocale(app).getString(R.string.problems_center));
        String[][] cases = {{"en", "Help center"}, {"tw", "幫助中心"}};
        for (String[] c : cases) {
            assertEquals(c[1], LocaleManager.setNewLocale(app, c[0]).getString(R.string.problems_center));
            assertEquals(c[0], LocaleManager.getLanguage(app));
            assertEquals(c[1], LocaleManager.setLocale(app).getString(R.string.problems_center));
        }
    }

    @Test
    public void userInfoShowsStoredProfileAndSavesEdits() throws Exception {
        String phone = "138" + (10000000 + new Random().nextInt(90000000));
        String token = account(phone, "secret1");
        pref.putString(MyPreference.SP_APP_TOKEN, token);
        String head = uploadAvatar(token);
        HomePageActivity home = Host.launch(HomePageActivity.class, new Intent());
        assertTrue(Host.until(() -> phone.equals(pref.getString(MyPreference.SP_USER_MOBILE))));
        Activity info = open(home, () -> home.findViewById(R.id.rl_user).performClick());
        assertEquals(UserInfoActivity.class, info.getClass());
        assertEquals(phone, ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());
        assertTrue(Host.until(() -> ((ImageView) info.findViewById(R.id.iv_head)).getDrawable() != null));
        ((EditText) info.findViewById(R.id.et_name)).setText("小明");
        ((EditText) info.findViewById(R.id.et_area)).setText("北京");
        info.findViewById(R.id.bt_save).performClick();
        assertTrue(Host.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("小明", pref.getString(MyPreference.SP_USER_NAME));
        assertEquals("北京", pref.getString(MyPreference.SP_USER_AREA));
        String profile = post("user/getUserInfo", "token", token);
        assertTrue(profile, profile.contains("\"name\":\"小明\"") && profile.contains("\"area\":\"北京\"") && profile.contains("\"head\":\"" + head + "\""));
    }

    @Test
    public void moreShowsVersionCopiesSiteLinkAndOpensApps() throws Exception {
        HomePageActivity home = Host.launch(HomePageActivity.class, new Intent());
        Activity more = open(home, () -> tap(home.findViewById(R.id.iv_more)));
        assertEquals(MoreActivity.class, more.getClass());
        assertEquals("VERSION：1.0", ((TextView) more.findViewById(R.id.iv_version)).getText().toString());
        more.findViewById(R.id.iv_bcb).performClick();
        Host.run(100);
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        notice.getContentView().findViewById(R.id.ib_copy).performClick();
        assertFalse(notice.isShowing());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.codingsite.example", clip.getPrimaryClip().getItemAt(0).getText().toString());
        more.findViewById(R.id.iv_ykt).performClick();
        Host.run(100);
        clickText(more.getString(R.string.go_shop_title), more.getString(R.string.sure));
        assertEquals("http://vendor.example/download/ykt", shadowOf(more).getNextStartedActivity().getDataString());
        ComponentName store = new ComponentName("com.dormelio.store", "com.dormelio.store.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, launcherFilter());
        more.findViewById(R.id.iv_alsrobot).performClick();
        Host.run(100);
        clickText(more.getString(R.string.go_alsrobot), more.getString(R.string.open));
        assertEquals(store, shadowOf(more).getNextStartedActivity().getComponent());
    }

    @Test
    public void helpShowsTitleAndImageOfCurrentLanguage() throws Exception {
        LocaleManager.setNewLocale(app, "tw");
        HelpActivity help = Host.launch(HelpActivity.class, new Intent().putExtra("help", "helpPage"));
        assertEquals("幫助中心", ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) help.findViewById(R.id.liv_content)).getDrawable();
        String expected = "web/Blockly.bundle/blockly_creat_android/help/programe_tw_help.jpg";
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeStream(help.getAssets().open(expected))));
        // swipes up the screen bring the image's last part into view
        View screen = help.getWindow().getDecorView();
        for (int swipe = 0; swipe < 4; swipe++) {
            long t = SystemClock.uptimeMillis();
            for (int step = 0; step <= 10; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                screen.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 400, 450 - step * 40, 0));
            }
            Host.run(1000);
        }
        View image = help.findViewById(R.id.liv_content);
        Rect seen = new Rect();
        assertTrue(image.getLocalVisibleRect(seen));
        assertEquals(image.getHeight(), seen.bottom);
        help.findViewById(R.id.ib_return).performClick();
        assertTrue(help.isFinishing());
    }

    // Gives the account an avatar: an image file part of updateUser; returns the stored head url.
    private String uploadAvatar(String token) throws Exception {
        byte[] png = okio.Okio.buffer(okio.Okio.source(app.getAssets().open("create/coocoo_normal/1.png"))).readByteArray();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "head.png", RequestBody.create(MediaType.get("image/png"), png)).build();
        Request request = new Request.Builder().url(Host.backend.baseUrl() + "public/api/user/updateUser?token=" + token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string().replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
        }
    }

    private static AudioManager audio(Activity screen) {
        return (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
    }

    private static IntentFilter launcherFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    // Checks the title of the latest dialog and taps its button labelled {@code button}.
    private static void clickText(String title, String button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(title, find(root, title));
        find(root, button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // The clip pool is a process-wide singleton that keeps the first test's application; a new process starts without it.
    private static ShadowSoundPool freshSoundPool() throws Exception {
        Field single = SoundPoolUtil.class.getDeclaredField("soundPoolUtil"), pool = SoundPoolUtil.class.getDeclaredField("soundPool");
        single.setAccessible(true);
        pool.setAccessible(true);
        single.set(null, null);
        return shadowOf((android.media.SoundPool) pool.get(SoundPoolUtil.getInstance(RuntimeEnvironment.getApplication())));
    }
}
