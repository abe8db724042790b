/*
 * Drives the real login screens under Robolectric. Activities are built from the intents they
 * start, text is typed into their fields and buttons are clicked, while Host.idleUntil waits for
 * replies from the BackendServer shared through Host.SERVER. Each test then checks the outcome
 * where it is stored: in the server's users table or in SharedPreferencesUtil. SMS codes are read
 * from the server, and fresh phone numbers keep tests from depending on each other's accounts.
 */
package com.galtavia.ZiYou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.activity.MainActivity;
import com.galtavia.ZiYou.activity.login.ForgetPassWordActivity;
import com.galtavia.ZiYou.activity.login.LoginCodeActivity;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.activity.login.RegisterActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ThreadLocalRandom;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs through the login screens: register, password login, SMS-code login, WeChat login, reset password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Shared with AccountRulesTest through Host. The fixed numbers below, such as 13800000002 with
     * password 123456, are accounts the server already holds.
     */
    static final BackendServer SERVER = Host.SERVER;

    @Test
    public void registerWithPhoneAndSmsCode() {
        String phone = freshPhone();
        // The register screen opens from the login screen's title_sure button; next builds it from
        // the intent that click started.
        RegisterActivity reg = next(start(LoginNumberActivity.class), R.id.title_sure, RegisterActivity.class);
        type(reg, R.id.register_nickname_ed, "新游客");
        type(reg, R.id.register_phone_ed, phone);
        // The SMS code goes into register_pw_ed; the password goes into the two fields after it.
        type(reg, R.id.register_pw_ed, askCode(reg, R.id.register_get_code, phone, "reg"));
        type(reg, R.id.register_new_pw_ed, "pw8888");
        type(reg, R.id.register_sure_pw_ed, "pw8888");
        clickThrough(reg, R.id.register_login_but, LoginNumberActivity.class);
        JSONObject u = user("user_name", phone);
        assertEquals("新游客", u.getString("nickname"));
        assertEquals("pw8888", u.getString("user_pwd"));
    }

    @Test
    public void logInWithPassword() throws IOException {
        LoginNumberActivity login = start(LoginNumberActivity.class);
        type(login, R.id.number_phone_ed, "13800000002");
        type(login, R.id.number_pw_ed, "123456");
        clickThrough(login, R.id.number_login_but, MainActivity.class);
        assertLoggedIn(user("user_name", "13800000002"));
    }

    @Test
    public void logInWithSmsCode() throws IOException {
        LoginCodeActivity code = next(start(LoginNumberActivity.class), R.id.number_phone_code, LoginCodeActivity.class);
        type(code, R.id.code_phone_ed, "13800000003");
        type(code, R.id.code_pw_ed, askCode(code, R.id.code_get_code, "13800000003", "login"));
        clickThrough(code, R.id.code_login_but, MainActivity.class);
        assertLoggedIn(user("user_name", "13800000003"));
    }

    @Test
    public void logInWithWeChat() throws IOException {
        clickThrough(start(LoginNumberActivity.class), R.id.number_weixin, MainActivity.class);
        // No phone is typed, so the account is found by the nickname the login stored, and its
        // oauth field must be "wx".
        JSONObject u = user("nickname", SharedPreferencesUtil.getNiCheng(context()));
        assertEquals("wx", u.getString("oauth"));
        assertLoggedIn(u);
    }

    @Test
    public void resetForgottenPassword() throws IOException {
        // Made through HTTP rather than the register screen, so only the reset flow runs through
        // the UI.
        String phone = newUser("old111");
        ForgetPassWordActivity forget = next(start(LoginNumberActivity.class), R.id.number_back_pw, ForgetPassWordActivity.class);
        type(forget, R.id.forget_phone_ed, phone);
        type(forget, R.id.forget_pw_ed, askCode(forget, R.id.forget_get_code, phone, "back"));
        type(forget, R.id.forget_new_pw_ed, "new222");
        type(forget, R.id.forget_sure_pw_ed, "new222");
        clickThrough(forget, R.id.forget_login_but, LoginNumberActivity.class);
        assertEquals("new222", user("user_name", phone).getString("user_pwd"));
    }

    // ---- helpers shared with AccountRulesTest

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An 11-digit phone number that nobody holds yet. */
    static String freshPhone() {
        // nextInt gives 0 to 99999999, padded to eight digits: 42 becomes "13700000042".
        return "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
    }

    /** A new account with that password, made through the stand-in's own register calls. */
    static String newUser(String password) throws IOException {
        String phone = freshPhone(), api = SERVER.baseUrl() + "/Api/Pass/";
        // The code must be requested first so the server has one to return through smsCode.
        // openStream().close() sends the GET and discards the body.
        new URL(api + "get_telcode?code_lx=reg&username=" + phone).openStream().close();
        new URL(api + "register?nickname=t&username=" + phone + "&password=" + password
                + "&mobile_code=" + SERVER.smsCode(phone, "reg")).openStream().close();
        return phone;
    }

    static JSONObject user(String key, String value) {
        // Returns the first matching row. If no row matches, the test fails with the key and value
        // that were searched for.
        for (Object o : SERVER.table("users")) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no user with " + key + "=" + value);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the looper until the screen starts an activity or shows a toast; asserts the start. */
    static Intent clickThrough(Activity a, int id, Class<? extends Activity> expected) {
        // Cleared so that a toast from an earlier step does not end the wait below at once.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // peek leaves the intent queued; getNextStartedActivity then takes it off, so a later call
        // does not see it again.
        Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent started = shadowOf(a).getNextStartedActivity();
        // If no activity started, the failure message carries the toast the screen showed instead.
        assertNotNull("nothing started; toast: " + ShadowToast.getTextOfLatestToast(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    static <T extends Activity> T next(Activity a, int id, Class<T> expected) {
        return Robolectric.buildActivity(expected, clickThrough(a, id, expected)).setup().get();
    }

    /** Asks for a code with the button; once the countdown runs, returns the code the stand-in issued. */
    static String askCode(Activity a, int button, String phone, String purpose) {
        a.findViewById(button).performClick();
        // The button turning disabled is the sign that the code request succeeded and the
        // countdown began, so the code can be read next.
        Host.idleUntil(() -> !a.findViewById(button).isEnabled());
        return SERVER.smsCode(phone, purpose);
    }

    /** The stored token is the stand-in's token for that user, and the nickname is stored. */
    static void assertLoggedIn(JSONObject u) throws IOException {
        String token = SharedPreferencesUtil.getToken(context());
        // Checks the token against the server's user/index reply. Using "\A" as the delimiter
        // makes next() read the whole body.
        try (Scanner s = new Scanner(new URL(SERVER.baseUrl() + "/Api/user/index?token=" + token).openStream(), "UTF-8")) {
            JSONObject me = JSON.parseObject(s.useDelimiter("\\A").next()).getJSONObject("data");
            // A missing data object compares as null, so the assertion fails with a message
            // instead of a NullPointerException.
            assertEquals(u.getString("user_id"), me == null ? null : me.getString("user_id"));
        }
        assertEquals(u.getString("nickname"), SharedPreferencesUtil.getNiCheng(context()));
    }
}
