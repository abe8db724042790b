/*
 * Uses the helpers of AccountJobsTest to push each login screen into its failure cases and read
 * the outcome from toasts, dialogs, started intents and stored preferences. toastOnClick reads a
 * toast without running the looper, so it only catches checks made before any request;
 * toastOnReply waits for a server reply. The last two tests call the activity's request methods
 * directly, and switch tabs on MainActivity with a token the server does not know.
 */
package com.galtavia.ZiYou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.galtavia.ZiYou.activity.MainActivity;
import com.galtavia.ZiYou.activity.login.ForgetPassWordActivity;
import com.galtavia.ZiYou.activity.login.LoginCodeActivity;
import com.galtavia.ZiYou.activity.login.LoginNumberActivity;
import com.galtavia.ZiYou.activity.login.RegisterActivity;
import com.galtavia.ZiYou.okhttp.https.HTTP_METHOD;
import com.galtavia.ZiYou.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import backend.BackendServer;

import static com.galtavia.ZiYou.AccountJobsTest.context;
import static com.galtavia.ZiYou.AccountJobsTest.freshPhone;
import static com.galtavia.ZiYou.AccountJobsTest.start;
import static com.galtavia.ZiYou.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the account jobs rest on: client-side checks, the stand-in's refusals, failed requests, code 1000. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    static final BackendServer SERVER = Host.SERVER;

    @Test
    public void clientChecksRefuseBeforeAnyRequest() {
        LoginNumberActivity login = start(LoginNumberActivity.class);
        // With both fields empty, the phone check answers first; once a phone is typed, the
        // password check answers.
        assertEquals("请您填写手机号或邮箱", toastOnClick(login, R.id.number_login_but));
        type(login, R.id.number_phone_ed, "13800000001");
        assertEquals("请您填写密码", toastOnClick(login, R.id.number_login_but));

        LoginCodeActivity code = start(LoginCodeActivity.class);
        // Ten digits, one short of a mobile number, and with no @ it is not an email either.
        type(code, R.id.code_phone_ed, "1380000000");
        assertEquals("请您填写正确的手机号或邮箱", toastOnClick(code, R.id.code_get_code));
        // The login button's missing-code toast comes before any complaint about the same short
        // phone.
        assertEquals("请您填写验证码", toastOnClick(code, R.id.code_login_but));

        // This number is typed only into the register form, so a code for it at the end would mean
        // a request went out.
        String phone = freshPhone();
        RegisterActivity reg = start(RegisterActivity.class);
        // "abc@mail" has no dot after the @, so it is refused as an email.
        type(reg, R.id.register_phone_ed, "abc@mail");
        assertEquals("请您填写正确的手机号或邮箱", toastOnClick(reg, R.id.register_get_code));
        type(reg, R.id.register_nickname_ed, "游客");
        type(reg, R.id.register_phone_ed, phone);
        type(reg, R.id.register_pw_ed, "123456");
        type(reg, R.id.register_new_pw_ed, "pw1111");
        type(reg, R.id.register_sure_pw_ed, "pw2222");
        assertEquals("您的密码不一致，请重新填写", toastOnClick(reg, R.id.register_login_but));
        type(reg, R.id.register_sure_pw_ed, "pw1111");
        ((CheckBox) reg.findViewById(R.id.register_cb)).setChecked(false);
        // All fields are valid and the passwords match, so the unchecked agreement box is the only
        // refusal left.
        assertEquals("请阅读自由导航协议", toastOnClick(reg, R.id.register_login_but));

        ForgetPassWordActivity forget = start(ForgetPassWordActivity.class);
        type(forget, R.id.forget_phone_ed, "13800000001");
        type(forget, R.id.forget_pw_ed, "123456");
        type(forget, R.id.forget_new_pw_ed, "pw1111");
        // Confirm is left empty first and then filled with a different password, giving the forget
        // screen's two toasts in turn.
        assertEquals("请您填写确认密码", toastOnClick(forget, R.id.forget_login_but));
        type(forget, R.id.forget_sure_pw_ed, "pw2222");
        assertEquals("您的密码不一致，请重新填写", toastOnClick(forget, R.id.forget_login_but));

        // A request would have shown the busy dialog at once, and no SMS code was issued.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(SERVER.smsCode(phone, "reg"));
    }

    @Test
    public void standInRefusalsShowOnScreen() {
        LoginNumberActivity login = start(LoginNumberActivity.class);
        type(login, R.id.number_phone_ed, "13800000004");
        type(login, R.id.number_pw_ed, "wrong1");
        // 13800000004 is a held account. The server's refusal text is shown as the toast, and no
        // token is stored.
        assertEquals("密码错误", toastOnReply(login, R.id.number_login_but));
        assertEquals("", SharedPreferencesUtil.getToken(context()));

        LoginCodeActivity code = start(LoginCodeActivity.class);
        type(code, R.id.code_phone_ed, "13800000004");
        // No code was asked for, so any value is refused.
        type(code, R.id.code_pw_ed, "x12345");
        assertEquals("验证码错误", toastOnReply(code, R.id.code_login_but));

        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.register_phone_ed, "13800000001");
        // 13800000001 is already registered, so the get-code request itself is refused.
        assertEquals("该账号已注册", toastOnReply(reg, R.id.register_get_code));
        assertTrue("no countdown after a refusal", reg.findViewById(R.id.register_get_code).isEnabled());

        for (Activity a : new Activity[]{login, code, reg}) {
            // After each refusal, no screen has started another activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void failedRequestShowsItsToast() throws IOException {
        int port;
        // Binds a free loopback port and closes it at once, so the request below most likely meets
        // a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        LoginNumberActivity login = start(LoginNumberActivity.class);
        ShadowToast.reset();
        // Sends a POST with request id 17 and no parameters, through the activity's own request
        // path and busy dialog.
        login.getData(17, "http://127.0.0.1:" + port + "/Api/Pass/login", new HashMap<String, String>(), login.dialog, HTTP_METHOD.POST);
        // The dialog is shown before the request leaves, so it is already up without running the
        // looper.
        assertTrue(login.dialog.isShowing());
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // MyStringCallback passes on the exception's message ("Failed to connect to ..."), not null.
        assertEquals("服务器正在维护中请稍候再试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.dialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // onException picks its toast by message: null gives the timeout text, "" the
        // unknown-error text, and a connect message the maintenance text.
        login.onException(17, null);
        assertEquals("当前网络链接超时，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        login.onException(17, "");
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code1000SendsToLogin() {
        Context context = context();
        MainActivity main = start(MainActivity.class);
        for (int tab : new int[]{R.id.main_tab_message, R.id.main_tab_my}) {
            // Set again on each pass, since each pass must end with both keys cleared.
            SharedPreferencesUtil.setToken(context, "unknown-token");
            SharedPreferencesUtil.setNiCheng(context, "旧用户");
            main.findViewById(tab).performClick();
            // Waits until the tab's request is answered and the login screen has been started.
            Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginNumberActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("", SharedPreferencesUtil.getToken(context));
            assertEquals("", SharedPreferencesUtil.getNiCheng(context));
        }
    }

    /**
     * The looper is not run, so only toasts shown synchronously by the click are seen.
     */
    private static String toastOnClick(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String toastOnReply(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
