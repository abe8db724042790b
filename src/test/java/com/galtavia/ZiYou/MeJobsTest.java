/*
 * Drives the Me tab and the screens it opens (profile editing, identity authentication, settings,
 * bank card, password) in Robolectric against the shared backend server, then checks both what the
 * screens show and what the server's tables hold afterwards. Static helpers work outside the app:
 * api posts forms straight to the server, newUser registers a throwaway account and user reads its
 * row. Screen helpers chain the steps a person would take: follow clicks and builds the activity
 * that was started, answer hands a finished child's result back, and clickRow and pickFromPopup
 * lay lists out so their rows exist before clicking. Tests that change an account use newUser, so
 * 13800000001, which other tests read, keeps its values.
 */
package com.galtavia.ZiYou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtavia.ZiYou.activity.AuthenticationActivity;
import com.galtavia.ZiYou.activity.EditAddressActivity;
import com.galtavia.ZiYou.activity.MainActivity;
import com.galtavia.ZiYou.activity.ThemeActivity;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.activity.my.BangBankActivity;
import com.galtavia.ZiYou.activity.my.EditPassWordActivity;
import com.galtavia.ZiYou.activity.my.EditPersonalActivity;
import com.galtavia.ZiYou.activity.my.RealNameAuthenticationActivity;
import com.galtavia.ZiYou.activity.my.SetUpActivity;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Scanner;

import backend.BackendServer;

/** Jobs 22-25: the Me tab, profile editing, identity authentication, settings; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Reading Host.SERVER runs Host's static setup on first use, which starts the server and sets
     * the app's base URL property before any activity here is built.
     */
    static final BackendServer SERVER = Host.SERVER;
    /**
     * Bytes that playPictureApp writes into the file a camera or crop request names, so the app
     * finds an image there when the result comes back.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * The test application; the token store, the popup lookups and the permission grant all act on
     * it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /** A call to the stand-in's API outside the app (setting up a fresh account, checking a login). */
    static JSONObject api(String path, String... kv) throws IOException {
        // Builds an application/x-www-form-urlencoded body from alternating keys and values, so kv
        // must have even length; ("a", "1", "b", "x y") gives a=1&b=x+y, as URLEncoder turns a
        // space into '+'.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Paths are relative to /Api/ on the server, so "pass/login" becomes the base URL followed
        // by /Api/pass/login.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/Api/" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST with the form as its
        // body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // A status of 400 or more makes getInputStream throw IOException, so a refused call fails
        // the test here instead of an error page being parsed.
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes next() return the whole stream as one token, which fastjson
            // parses into the reply object.
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Registers a fresh account (password 123456) for a job that changes it; returns its phone. */
    static String newUser() throws IOException {
        // An 11-digit number from the clock in microseconds: 1234567890123 modulo 10^8 is
        // 67890123, giving 13967890123; the 139 prefix keeps it apart from 13800000001.
        String phone = String.format("139%08d", (System.nanoTime() / 1000) % 100000000);
        // Registering needs an SMS code, so one is requested with code_lx "reg" and then read back
        // from the server through smsCode.
        api("pass/get_telcode", "username", phone, "code_lx", "reg");
        // Code 0 means the account was created; anything else fails here, before a screen is built
        // on an account that does not exist.
        assertEquals(0, api("pass/register", "username", phone, "mobile_code", SERVER.smsCode(phone, "reg"),
                "nickname", "新游客", "password", "123456").getIntValue("code"));
        return phone;
    }

    /**
     * Linear scan of the users table by user_name; it returns null when no row matches, so a
     * chained getString on an unknown phone throws NullPointerException.
     */
    static JSONObject user(String phone) {
        for (JSONObject u : SERVER.table("users").toJavaList(JSONObject.class)) {
            if (phone.equals(u.getString("user_name"))) {
                return u;
            }
        }
        return null;
    }

    /** MainActivity logged in as phone, switched to the Me tab once its summary has loaded. */
    MainActivity meTab(String phone) {
        // The token is stored before MainActivity is built, so the activity and its Me tab start
        // out logged in as phone.
        SharedPreferencesUtil.setToken(app, SERVER.tokenFor(phone));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        // Seeing this phone in my_phone proves the summary for this account has been applied, not
        // merely that the tab switched; the null check covers the time before the tab's views
        // exist.
        Host.idleUntil(() -> main.findViewById(R.id.my_phone) != null && phone.equals(text(main, R.id.my_phone)));
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The next started activity, which must be of cls. */
    static Intent started(Class<?> cls) {
        // getNextStartedActivity takes the intent off the queue, so each start can be checked
        // once; if nothing was started it returns null and getComponent throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Clicks the view and builds the activity of cls it starts. */
    static <T extends Activity> T follow(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        // Building from the started intent carries its extras over to the new activity.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Hands the result the child screen finished with back to the screen that asked for it. */
    static void answer(Activity asker, Intent ask, Activity child) {
        // The child must have finished itself; receiveResult then delivers its result code and
        // data to the asker for the original request.
        assertTrue(child.isFinishing());
        shadowOf(asker).receiveResult(ask, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Clicks the row (or its view clickId) showing text in the list, after laying the list out. */
    static void clickRow(RecyclerView rv, String text, int clickId) {
        // RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080 by 8000 pixels first; rows below that height are never created and cannot be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // A row matches when any of its visible, non-empty TextViews holds text; clickId 0
            // clicks the row itself, any other id clicks that child.
            if (Host.texts(row).contains(text)) {
                (clickId == 0 ? row : row.findViewById(clickId)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Waits for a new popup list after the click and picks text in it. */
    void pickFromPopup(Activity a, int rowId, String text) {
        // The popup shown before the click is kept so the wait below can tell a new one by
        // identity.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        a.findViewById(rowId).performClick();
        Host.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        clickRow(popup.getContentView().findViewById(R.id.pop_language_recyclerView), text, 0);
        // Picking an item must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    /** Plays the camera or crop app: writes a PNG where the started intent asks for it and answers OK. */
    static void playPictureApp(Activity asker, String action) throws IOException {
        // The request is taken off the asker's queue, so calls must come in the order the app
        // starts them: capture before crop.
        Intent ask = shadowOf(asker).getNextStartedActivity();
        assertEquals(action, ask.getAction());
        Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with /cache/; stripping that prefix puts the file in the
        // asker's cache dir, so /cache/head.png becomes head.png there.
        try (FileOutputStream file = new FileOutputStream(new File(asker.getCacheDir(), out.getPath().substring("/cache/".length())))) {
            file.write(PNG);
        }
        // RESULT_OK without a data intent, so the app has to read the picture from the path it
        // asked for.
        shadowOf(asker).receiveResult(ask, Activity.RESULT_OK, null);
    }

    @Test
    public void meTab_showsProfileSummary() {
        MainActivity main = meTab("13800000001");
        JSONObject u = user("13800000001");
        // Followers are counted from the follows table: each row whose fid equals this user's id
        // adds one.
        int fans = 0;
        for (JSONObject f : SERVER.table("follows").toJavaList(JSONObject.class)) {
            fans += u.getString("user_id").equals(f.getString("fid")) ? 1 : 0;
        }
        assertEquals(u.getString("nickname"), text(main, R.id.my_name));
        assertEquals(u.getString("user_money"), text(main, R.id.my_income));
        assertEquals(String.valueOf(fans), text(main, R.id.my_fans_num));
        assertEquals("未认证", text(main, R.id.my_approve));
        // kept for the profile and bank screens
        assertEquals("北京", SharedPreferencesUtil.getCity(app));
        // The stored city id is the raw user_address value, while the city itself is kept as its
        // name.
        assertEquals(u.getString("user_address"), SharedPreferencesUtil.getCityId(app));
        assertEquals(u.getString("user_xz"), SharedPreferencesUtil.getUserXz(app));
        assertEquals(u.getString("user_jieshao"), SharedPreferencesUtil.getUserJieShao(app));
    }

    @Test
    public void editProfile_avatarConstellationBloodCityThemesSaved() throws IOException {
        String phone = newUser();
        MainActivity main = meTab(phone);
        EditPersonalActivity edit = follow(main, R.id.my_people_edit, EditPersonalActivity.class);

        // Granted before the take-photo button is pressed, so the camera permission already holds
        // when the app checks it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.personal_heard_rl).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        // The capture is answered first, then the crop request that follows it.
        playPictureApp(edit, MediaStore.ACTION_IMAGE_CAPTURE);
        playPictureApp(edit, "com.android.camera.action.CROP");

        pickFromPopup(edit, R.id.personal_constellation_rl, "狮子座");
        pickFromPopup(edit, R.id.personal_blood_rl, "B型");
        assertEquals("狮子座", text(edit, R.id.personal_constellation));
        assertEquals("B型", text(edit, R.id.personal_blood));

        edit.findViewById(R.id.personal_address_rl).performClick();
        // ask is kept so the city screen's result can be handed back to edit.
        Intent ask = started(EditAddressActivity.class);
        EditAddressActivity cities = Robolectric.buildActivity(EditAddressActivity.class, ask).setup().get();
        RecyclerView right = cities.findViewById(R.id.address_recyclerView_right);
        // The right-hand list fills from a server reply; waiting for items keeps clickRow from
        // laying out an empty list.
        Host.idleUntil(() -> right.getAdapter() != null && right.getAdapter().getItemCount() > 0);
        // Choosing 天津 must store its id 102 in user_address, as checked after saving.
        clickRow(right, "天津", 0);
        answer(edit, ask, cities);
        assertEquals("天津", text(edit, R.id.personal_address));

        edit.findViewById(R.id.personal_style_rl).performClick();
        ask = started(ThemeActivity.class);
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, ask).setup().get();
        RecyclerView grid = themes.findViewById(R.id.theme_recyclerView);
        Host.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        // Each theme is toggled through its item_theme_but button, not by clicking the row.
        clickRow(grid, "人文历史", R.id.item_theme_but);
        clickRow(grid, "摄影", R.id.item_theme_but);
        // title_sure finishes the theme screen, and its result carries the chosen themes back.
        themes.findViewById(R.id.title_sure).performClick();
        answer(edit, ask, themes);

        type(edit, R.id.personal_nicheng_ed, "山海");
        type(edit, R.id.personal_aihao_ed, "徒步");
        edit.findViewById(R.id.title_sure).performClick();
        // The screen finishes only once the save has been answered, so after this wait the server
        // row holds the new values.
        Host.idleUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject u = user(phone);
        assertEquals("山海", u.getString("nickname"));
        assertEquals("狮子座", u.getString("user_xz"));
        assertEquals("B型", u.getString("user_xx"));
        assertEquals("102", u.getString("user_address"));
        // The two chosen themes are stored as their ids joined by a comma.
        assertEquals("2,6", u.getString("user_zt"));
        assertEquals("徒步", u.getString("user_aihao"));
        // The photo from the camera and crop steps has been uploaded and is stored under
        // /uploads/.
        assertTrue(u.getString("user_pic"), u.getString("user_pic").startsWith("/uploads/"));

        // Back on Me, which refreshes: a second edit starts from the new nickname and keeps it.
        EditPersonalActivity again = follow(meTab(phone), R.id.my_people_edit, EditPersonalActivity.class);
        // The second screen starts from the refreshed Me tab, so it must show the nickname saved
        // above.
        assertEquals("山海", text(again, R.id.personal_nicheng_ed));
        pickFromPopup(again, R.id.personal_blood_rl, "O型");
        // Saving with only the blood type changed must keep the nickname, which the next two
        // assertions check.
        again.findViewById(R.id.title_sure).performClick();
        Host.idleUntil(again::isFinishing);
        assertEquals("山海", user(phone).getString("nickname"));
        assertEquals("O型", user(phone).getString("user_xx"));
    }

    @Test
    public void authenticationScreens() {
        MainActivity main = meTab("13800000001");
        AuthenticationActivity auth = follow(main, R.id.my_authentication, AuthenticationActivity.class);
        // auth.dialog shows while the screen loads; the popup is picked only after it closes.
        Host.idleUntil(() -> !auth.dialog.isShowing());
        pickFromPopup(auth, R.id.authentication_language_rl, "英语");
        assertEquals("英语", text(auth, R.id.authentication_language_tv));
        auth.findViewById(R.id.title_sure).performClick();
        // The toast is read right after the click, without waiting on the looper.
        assertEquals("保存", ShadowToast.getTextOfLatestToast());
        ((CheckBox) auth.findViewById(R.id.authentication_cb)).setChecked(false);
        auth.findViewById(R.id.authentication_submit).performClick();
        assertEquals("请阅读协议", ShadowToast.getTextOfLatestToast());

        RealNameAuthenticationActivity card = follow(auth, R.id.authentication_card_rl, RealNameAuthenticationActivity.class);
        assertEquals("实名认证", text(card, R.id.title_title));
        // title_back finishes the real-name screen.
        card.findViewById(R.id.title_back).performClick();
        assertTrue(card.isFinishing());
        // The guide row opens the same real-name screen; only its class is checked.
        auth.findViewById(R.id.authentication_guide_rl).performClick();
        started(RealNameAuthenticationActivity.class);
    }

    @Test
    public void settings_clearCacheBankCardPasswordLogout() throws IOException {
        String phone = newUser();
        MainActivity main = meTab(phone);
        // 2048 bytes make the cache size on the settings screen nonzero, so the 0B after clearing
        // proves something was removed.
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SetUpActivity setup = follow(main, R.id.my_setup, SetUpActivity.class);
        assertNotEquals("0B", text(setup, R.id.setup_clear_tv));
        setup.findViewById(R.id.setup_clear).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(setup, R.id.setup_clear_tv));
        assertFalse(junk.exists());

        BangBankActivity bank = follow(setup, R.id.setup_bank, BangBankActivity.class);
        type(bank, R.id.bank_number_ed, "6222020200112233");
        type(bank, R.id.bank_bank_ed, "工商银行");
        type(bank, R.id.bank_pop_ed, "李四");
        type(bank, R.id.bank_phone_ed, phone);
        bank.findViewById(R.id.title_sure).performClick();
        Host.idleUntil(bank::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject u = user(phone);
        // The four saved card fields are compared as one '|'-joined string, so a failure shows all
        // of them at once.
        assertEquals("6222020200112233|工商银行|李四|" + phone, u.getString("card_number") + "|" + u.getString("opening_bank")
                + "|" + u.getString("cardholder") + "|" + u.getString("mobile"));
        // The summary is loaded again before the bank screen is rebuilt without an intent, which
        // must then show the saved card number and bank.
        meTab(phone);
        bank = Robolectric.buildActivity(BangBankActivity.class).setup().get();
        assertEquals("卡号：6222020200112233", text(bank, R.id.bank_bank_tv));
        assertEquals("工商银行", text(bank, R.id.bank_bank_name_tv));

        EditPassWordActivity pass = follow(setup, R.id.setup_ed_pwd, EditPassWordActivity.class);
        // Opening the password screen finishes the settings screen, so the logout below uses a
        // fresh SetUpActivity.
        assertTrue(setup.isFinishing());
        type(pass, R.id.edit_pass_old_pw_ed, "123456");
        type(pass, R.id.edit_pass_new_pw_ed, "654321");
        type(pass, R.id.edit_pass_sure_new_pw_ed, "654321");
        pass.findViewById(R.id.edit_pass_but).performClick();
        Host.idleUntil(pass::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After the change the old password is refused with 密码错误 and the new one logs in with code
        // 0.
        assertEquals("密码错误", api("pass/login", "username", phone, "user_pwd", "123456").getString("msg"));
        assertEquals(0, api("pass/login", "username", phone, "user_pwd", "654321").getIntValue("code"));

        SetUpActivity again = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // setup_but logs out: it starts MainActivity and clears the stored token and card number.
        again.findViewById(R.id.setup_but).performClick();
        started(MainActivity.class);
        assertEquals("", SharedPreferencesUtil.getToken(app));
        assertEquals("", SharedPreferencesUtil.getCardNumber(app));
    }

    @Test
    public void editPassword_clientChecksAndWrongOldPassword() {
        SharedPreferencesUtil.setToken(app, SERVER.tokenFor("13800000001"));
        EditPassWordActivity pass = Robolectric.buildActivity(EditPassWordActivity.class).setup().get();
        // Each case is old, new and confirm password, then the toast expected; the first four
        // leave a field empty or give two different new passwords, the last gives a wrong old
        // password.
        String[][] cases = {{"", "654321", "654321", "请您的旧密码"}, {"123456", "", "654321", "请您的新密码"},
                {"123456", "654321", "", "请您的确认新密码"}, {"123456", "654321", "654322", "请您输入的新密码不一致"},
                {"000000", "654321", "654321", "原密码错误"}};
        for (String[] c : cases) {
            type(pass, R.id.edit_pass_old_pw_ed, c[0]);
            type(pass, R.id.edit_pass_new_pw_ed, c[1]);
            type(pass, R.id.edit_pass_sure_new_pw_ed, c[2]);
            pass.findViewById(R.id.edit_pass_but).performClick();
            // Waiting for the exact toast also covers a case that is only answered once a reply
            // arrives.
            Host.idleUntil(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(pass.isFinishing());
        }
        // The user_pwd column still holds 123456, so no case changed the password.
        assertEquals("123456", user("13800000001").getString("user_pwd"));
    }

    @Test
    public void code1000_onSettingsCallsSendsToLogin() {
        // A token the server does not know; each of the three screens below must send the user to
        // login and clear the token.
        SharedPreferencesUtil.setToken(app, "stale");
        EditPassWordActivity pass = Robolectric.buildActivity(EditPassWordActivity.class).setup().get();
        type(pass, R.id.edit_pass_old_pw_ed, "123456");
        type(pass, R.id.edit_pass_new_pw_ed, "654321");
        type(pass, R.id.edit_pass_sure_new_pw_ed, "654321");
        pass.findViewById(R.id.edit_pass_but).performClick();
        // peekNextStartedActivity waits without taking the intent, leaving it for started to
        // check.
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        started(LoginNumberActivity.class);
        assertEquals("", SharedPreferencesUtil.getToken(app));

        SharedPreferencesUtil.setToken(app, "stale");
        // The same reaction from the bank-card save.
        BangBankActivity bank = Robolectric.buildActivity(BangBankActivity.class).setup().get();
        for (int id : new int[]{R.id.bank_number_ed, R.id.bank_bank_ed, R.id.bank_pop_ed, R.id.bank_phone_ed}) {
            type(bank, id, "1");
        }
        bank.findViewById(R.id.title_sure).performClick();
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        started(LoginNumberActivity.class);
        assertEquals("", SharedPreferencesUtil.getToken(app));

        SharedPreferencesUtil.setToken(app, "stale");
        // And from the Me tab's summary request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        started(LoginNumberActivity.class);
        assertEquals("", SharedPreferencesUtil.getToken(app));
    }
}
