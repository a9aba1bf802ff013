/*
 * Robolectric tests that drive the login, register and forgot-password screens against the test
 * backend behind Host.backend, checking toasts, started screens, stored preferences and what the
 * backend then reports. Each test boots Host, creates any needed account directly over HTTP with
 * account and post, fills the screen's EditTexts with fill or type, and submits with tap. Replies
 * that arrive asynchronously are awaited with Host.until. Verification codes are read from the
 * backend with lastCode after requestCode has shown the resend label.
 */
package com.dormelio.alsrobot.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelio.alsrobot.R;
import com.dormelio.alsrobot.ui.forget.ForgetActivity;
import com.dormelio.alsrobot.ui.homepage.HomePageActivity;
import com.dormelio.alsrobot.ui.register.RegisterActivity;
import com.dormelio.alsrobot.utils.MD5Tools;
import com.dormelio.alsrobot.utils.MyPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.host.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Always 11 digits, because the suffix is 10000000 to 99999999: nextInt returning 0 gives
     * 13910000000. JUnit makes a new instance for each test, so each test gets its own number.
     */
    private final String phone = "139" + (10000000 + new Random().nextInt(90000000));

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @Test
    public void loginStoresTokenAndMobileAndOpensHome() throws Exception {
        // The account must exist on the backend before the screen can log into it.
        account(phone, "secret1");
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());
        logIn(login, phone, "secret1");
        // The screen finishes only after the backend's reply has been handled, so the test polls
        // for it.
        assertTrue(Host.until(login::isFinishing));
        assertStarted(login, HomePageActivity.class);
        assertEquals(phone, pref(MyPreference.SP_USER_MOBILE));
        // Confirms that the stored token is the backend's real token for this phone, not just any
        // non-empty value.
        assertTrue(post("user/getUserInfo", "token", pref(MyPreference.SP_APP_TOKEN)).contains("\"mobile\":\"" + phone));
    }

    @Test
    public void loginRulesWrongPasswordAndLogoutNotice() throws Exception {
        account(phone, "secret1");
        // The "logout" extra set to "dialog" makes the screen show a notice as soon as it
        // launches.
        LoginActivity login = Host.launch(LoginActivity.class, new Intent().putExtra("logout", "dialog"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_ok).performClick();
        assertFalse(notice.isShowing());
        // "1391234" has only 7 digits, so it fails the screen's format check before any request is
        // sent, and the toast can be read at once.
        logIn(login, "1391234", "secret1");
        assertEquals(login.getString(R.string.format_error), ShadowToast.getTextOfLatestToast());
        // A single space counts as an empty password.
        logIn(login, phone, " ");
        assertEquals(login.getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());
        logIn(login, phone, "secret2");
        // This message comes from the backend's reply, so it shows up only after the request
        // finishes.
        assertTrue(Host.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After a failed login the button is usable again, the screen stays open and no token is
        // stored.
        assertTrue(login.findViewById(R.id.login_commit_btn).isEnabled());
        assertFalse(login.isFinishing());
        assertEquals("", pref(MyPreference.SP_APP_TOKEN));
    }

    @Test
    public void registerWithCodeOpensHome() throws Exception {
        RegisterActivity reg = Host.launch(RegisterActivity.class, new Intent());
        type(reg, R.id.login_input_phone_et, phone);
        // requestCode returns only once the label starts with the resend text, so the countdown is
        // already running here.
        TextView codeButton = requestCode(reg);
        assertFalse(codeButton.isClickable());
        // One second into the countdown the label reads the resend text followed by "(59)".
        assertTrue(Host.until(() -> codeButton.getText().toString().equals(reg.getString(R.string.resend) + "(59)")));
        // The code is taken from the backend's record instead of an SMS.
        fill(reg, phone, "secret1", "secret1", Host.backend.lastCode(phone));
        // Without this tick, submitting only shows the agreement toast (see the next test).
        reg.findViewById(R.id.cb_deal).performClick();
        tap(reg.findViewById(R.id.login_commit_btn));
        assertTrue(Host.until(reg::isFinishing));
        assertStarted(reg, HomePageActivity.class);
        assertEquals(phone, pref(MyPreference.SP_USER_MOBILE));
        assertTrue(post("user/getUserInfo", "token", pref(MyPreference.SP_APP_TOKEN)).contains("\"status\":1"));
        // A login with the MD5 of the password succeeds, so registration stored the hashed
        // password.
        assertTrue(post("user/login", "identity", phone, "pwd", MD5Tools.getMD5("secret1")).contains("\"status\":1"));
    }

    @Test
    public void registerRulesWrongCodeAndTakenIdentity() throws Exception {
        RegisterActivity reg = Host.launch(RegisterActivity.class, new Intent());
        type(reg, R.id.login_input_phone_et, "1391234");
        // The code request is rejected on the phone itself for a malformed number.
        reg.findViewById(R.id.login_request_code_btn).performClick();
        assertEquals(reg.getString(R.string.format_error), ShadowToast.getTextOfLatestToast());
        // With the agreement unticked, the agreement toast comes first even though every field is
        // empty.
        tap(reg.findViewById(R.id.login_commit_btn));
        assertEquals(reg.getString(R.string.agreement_privacy), ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.cb_deal).performClick();
        // Each row fills in one more field than the row before, so the next check fails. The rows
        // therefore follow the screen's order of checks: phone, its format, password, its format,
        // confirmation, code, and only then whether the two passwords match.
        Object[][] rules = {{"", "", "", "", R.string.hint_phone_email}, {"1391234", "", "", "", R.string.hint_account_error},
                {phone, "", "", "", R.string.hint_pwd_empty}, {phone, "abc", "", "", R.string.hint_pwd_error},
                {phone, "secret1", "", "", R.string.hint_confirm_pwd_empty}, {phone, "secret1", "secret1", "", R.string.hint_code_empty},
                {phone, "secret1", "secret2", "123456", R.string.hint_check_pwd}};
        assertRules(reg, rules);
        requestCode(reg);
        // wrong guarantees a code that differs from the one the backend sent.
        fill(reg, phone, "secret1", "secret1", wrong(Host.backend.lastCode(phone)));
        tap(reg.findViewById(R.id.login_commit_btn));
        assertTrue(Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Keeps the first 10 digits and flips the last: 13912345670 becomes 13912345671, and any
        // other last digit becomes 0. This gives a different valid number.
        String taken = phone.substring(0, 10) + (phone.charAt(10) == '0' ? '1' : '0');
        account(taken, "secret1");
        fill(reg, taken, "secret1", "secret1", "123456");
        // The backend refuses to send a code for a number that already has an account.
        reg.findViewById(R.id.login_request_code_btn).performClick();
        assertTrue(Host.until(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(reg.isFinishing());
        assertEquals("", pref(MyPreference.SP_APP_TOKEN));
    }

    @Test
    public void forgotLinkResetsPasswordAndNewOneLogsIn() throws Exception {
        account(phone, "secret1");
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());
        // open keeps tapping until a screen start is queued, because the app ignores repeated
        // taps.
        ForgetActivity forget = (ForgetActivity) open(login, () -> login.findViewById(R.id.tv_forget).performClick());
        type(forget, R.id.login_input_phone_et, phone);
        requestCode(forget);
        fill(forget, phone, "newpwd2", "newpwd2", Host.backend.lastCode(phone));
        tap(forget.findViewById(R.id.login_commit_btn));
        assertTrue(Host.until(forget::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // Delivers the forget screen's result intent back to the login screen, as the system would
        // when the child finishes.
        shadowOf(login).receiveResult(new Intent(login, ForgetActivity.class), Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        // The login screen fills in the phone number from the returned result.
        assertEquals(phone, ((TextView) login.findViewById(R.id.login_input_phone_et)).getText().toString());
        logIn(login, phone, "newpwd2");
        assertTrue(Host.until(login::isFinishing));
        assertStarted(login, HomePageActivity.class);
    }

    @Test
    public void forgetRulesWrongCodeAndUnknownAccount() throws Exception {
        ForgetActivity forget = Host.launch(ForgetActivity.class, new Intent());
        // Here the code is checked before the password, and the first two messages are literal
        // text rather than string ids.
        Object[][] rules = {{"", "", "", "", "请输入手机号"}, {"1391234", "", "", "", "手机号格式错误"},
                {phone, "", "", "", R.string.hint_code_empty}, {phone, "", "", "123456", R.string.hint_pwd_empty},
                {phone, "abc", "", "123456", R.string.hint_pwd_error}, {phone, "secret1", "", "123456", R.string.hint_confirm_pwd_empty},
                {phone, "secret1", "secret2", "123456", R.string.hint_check_pwd}};
        assertRules(forget, rules);
        // The fields still hold the last row's values, so this asks for a code for a phone that
        // has no account yet.
        forget.findViewById(R.id.login_request_code_btn).performClick();
        assertTrue(Host.until(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast())));
        account(phone, "secret1");
        requestCode(forget);
        fill(forget, phone, "newpwd2", "newpwd2", wrong(Host.backend.lastCode(phone)));
        tap(forget.findViewById(R.id.login_commit_btn));
        assertTrue(Host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(forget.isFinishing());
        // A failed reset leaves the old password working.
        assertTrue(post("user/login", "identity", phone, "pwd", MD5Tools.getMD5("secret1")).contains("\"status\":1"));
    }

    @Test
    public void agreementAndPrivacyPagesOpenAndCloseOrNeedNetwork() throws Exception {
        // Both screens have the same two links, so both are checked the same way.
        for (Class<? extends Activity> type : new Class[]{LoginActivity.class, RegisterActivity.class}) {
            Activity screen = Host.launch(type, new Intent());
            assertPage(open(screen, () -> screen.findViewById(R.id.tv_xy).performClick()), AgreementActivity.class);
            assertPage(open(screen, () -> screen.findViewById(R.id.tv_ys).performClick()), PrivateActivity.class);
        }
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int link : new int[]{R.id.tv_xy, R.id.tv_ys}) {
            // Clears any earlier toast so a stale message cannot satisfy the check.
            ShadowToast.reset();
            login.findViewById(link).performClick();
            Host.run(100);
            assertEquals(login.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
            // Offline, the link only shows the toast and starts no screen.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    private static void assertPage(Activity page, Class<?> type) {
        // The page must be of the expected type, and its return button must close it.
        assertEquals(type, page.getClass());
        page.findViewById(R.id.ib_return).performClick();
        assertTrue(page.isFinishing());
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    // Taps again while the app's 800 ms double-tap guard (wall clock) still holds the last tap.
    public static Activity open(Activity from, Runnable tap) throws Exception {
        // peekNextStartedActivity leaves the queued intent in place, so Host.follow can still take
        // it afterwards.
        assertTrue(Host.until(() -> {
            tap.run();
            return shadowOf(from).peekNextStartedActivity() != null;
        }));
        return Host.follow(from);
    }

    private static TextView requestCode(Activity screen) {
        // Waits 100 ms before the click, then polls until the label has changed to the resend
        // text.
        TextView button = screen.findViewById(R.id.login_request_code_btn);
        Host.run(100);
        button.performClick();
        assertTrue(Host.until(() -> button.getText().toString().startsWith(screen.getString(R.string.resend))));
        return button;
    }

    private static String wrong(String code) {
        // Always returns a six-digit code different from code: "000000" maps to "111111", and
        // anything else maps to "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.login_input_phone_et, phone);
        type(login, R.id.login_password_et, pwd);
        tap(login.findViewById(R.id.login_commit_btn));
    }

    /** Each rule: phone, password, password again, code, then the message (text or string id) that submitting shows. */
    private static void assertRules(Activity screen, Object[][] rules) {
        for (Object[] rule : rules) {
            fill(screen, (String) rule[0], (String) rule[1], (String) rule[2], (String) rule[3]);
            tap(screen.findViewById(R.id.login_commit_btn));
            Object msg = rule[4] instanceof String ? rule[4] : screen.getString((Integer) rule[4]);
            assertEquals(msg, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Empty strings clear a field, which the rule tables rely on to leave later fields blank.
     */
    private static void fill(Activity screen, String phone, String pwd, String again, String code) {
        type(screen, R.id.login_input_phone_et, phone);
        type(screen, R.id.login_password, pwd);
        type(screen, R.id.login_password_sure, again);
        type(screen, R.id.login_input_code_et, code);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Sends a real press through the view's touch handling, so any touch listener on the view sees
     * it; performClick would skip such listeners.
     */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Reads the app's own preference store; the tests expect "" when nothing has been stored.
     */
    private static String pref(String key) {
        return MyPreference.getInstace(org.robolectric.RuntimeEnvironment.getApplication()).getString(key);
    }

    /** Creates an account on the backend the way the app does (password MD5'd) and returns its token. */
    public static String account(String phone, String pwd) throws Exception {
        // Registration needs a fresh code, so one is requested first and then read back from the
        // backend.
        post("user/sendCode_zhuce", "identity", phone);
        String reply = post("user/register", "identity", phone, "code", Host.backend.lastCode(phone), "pwd", MD5Tools.getMD5(pwd), "appType", "2");
        // Pulls out the hex token. If the reply has no token, replaceAll finds no match and
        // returns the whole reply.
        return reply.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
    }

    public static String post(String call, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields are read as key and value pairs; a trailing key without a value is dropped
        // because the loop needs i + 1 < length.
        for (int i = 0; i + 1 < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(Host.backend.baseUrl() + "public/api/" + call).post(form.build()).build();
        // try-with-resources closes the response. The body is returned whatever the HTTP status
        // is.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
