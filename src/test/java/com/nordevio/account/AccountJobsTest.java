/*
 * Exercises the account screens through their real UI. Each test starts the main screen, or builds
 * LoginActivity and RegisterActivity from the Intent a click started, then types, clicks and
 * checks both the toast and the backend's reply to a direct post. Local field checks are asserted
 * right after the click because their toast appears at once, while anything that reaches the
 * server is awaited with waitUntil. Account holds the token and user id that the UI and the
 * assertions share, and loginAs leaves a token there before a test starts. SMS and captcha codes
 * are read back through smsCode and lastCaptcha, so a code must have been requested before a form
 * that needs it is filled.
 */
package com.nordevio.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevio.AppTestBase;
import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.constant.Account;
import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.ui.activity.RegisterActivity;
import com.nordevio.ui.fragment.diary.DiaryFragment;
import com.nordevio.ui.fragment.mine.MineFragment;
import com.nordevio.ui.fragment.mine.course.CourseFragment;
import com.nordevio.ui.fragment.mine.setting.SettingFragment;
import com.nordevio.ui.fragment.mine.setting.account.AccountFragment;
import com.nordevio.ui.fragment.mine.setting.account.UpdatePhoneFragment;
import com.nordevio.ui.fragment.mine.setting.account.UpdatePwdFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screens: register, forget password, login, expired login, change password, change phone, logout. */
public class AccountJobsTest extends AppTestBase {

    // ------------------------------------------------------------ flows

    @Test
    public void registerCreatesAccountThatLogsIn() {
        MainActivity main = startMain();
        LoginActivity login = loginFromMine(main);
        String phone = freshPhone();
        // openRegister also checks that the link passed FUNC_REGISTER and waits for the captcha
        // image, so a captcha exists before requestSms reads it.
        RegisterActivity reg = openRegister(login, R.id.tv_register, RegisterActivity.FUNC_REGISTER);
        assertEquals("注册", text(reg, R.id.tv_title));
        requestSms(reg, phone);
        fill(reg, smsCode(phone), "pw1234", "pw1234");
        click(reg.findViewById(R.id.btn_register));
        // A successful registration finishes the register screen, and the toast is read only after
        // that.
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Confirms on the server side, apart from the UI, that the new phone and password log in.
        // Code 1 is the success value these checks rely on.
        assertEquals(1, code(post("user/login", "mobile", phone, "password", "pw1234")));

        // The login screen built earlier is still live, so logging in on it checks the new account
        // from the user's side. Success finishes that screen and stores a token in Account.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "pw1234");
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        assertFalse(Account.getToken().isEmpty());
    }

    @Test
    public void forgetPasswordResetsIt() {
        // newAccount gives a registered phone with a known password, so the reset can later be
        // proven by the old password failing.
        String phone = newAccount("old111");
        LoginActivity login = loginFromMine(startMain());
        RegisterActivity reg = openRegister(login, R.id.tv_forget, RegisterActivity.FUNC_FORGET);
        assertEquals("忘记密码", text(reg, R.id.tv_title));
        requestSms(reg, phone);
        fill(reg, smsCode(phone), "new222", "new222");
        click(reg.findViewById(R.id.btn_register));
        // Unlike registration, a reset keeps the screen open, so the test waits for the toast and
        // then asserts the screen is not finishing.
        waitUntil(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertEquals("密码错误", message(post("user/login", "mobile", phone, "password", "old111")));
        assertEquals(1, code(post("user/login", "mobile", phone, "password", "new222")));
    }

    @Test
    public void loginChecksFieldsShowsServerRefusalAndReloadsMineAndDiary() {
        MainActivity main = startMain();
        // The diary tab is opened while logged out, so its unlogged panel is visible now and must
        // switch to the list once the login succeeds.
        click(main.findViewById(R.id.tv_tab_diary));
        DiaryFragment diary = tab(main, DiaryFragment.class);
        assertEquals(View.VISIBLE, diary.getView().findViewById(R.id.ll_unlogin).getVisibility());
        LoginActivity login = loginFromMine(main);
        // Three clicks walk the local checks in order: an empty phone, then a ten-digit phone that
        // fails the format check, then an empty password. Each toast is asserted straight after
        // its click, with no wait.
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入登入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1380013800");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800138000");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入登入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "wrong");
        // Offline, the click must reach the unreachable-server path. Back online, the same click
        // gets the server's wrong-password refusal, which leaves the screen open and the token
        // empty.
        offline(() -> {
            click(login.findViewById(R.id.btn_login));
            waitForUnreachableShown();
        });
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(Account.getToken().isEmpty());

        type(login, R.id.et_pwd, "123456");
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        // The user id is set, and my/info accepts the stored token, so the login reply reached
        // Account.
        assertEquals(1, Account.getUserId());
        assertEquals(1, code(post("my/info", "token", Account.getToken())));
        View mine = tab(main, MineFragment.class).getView();
        // Mine and Diary were created before the login, so these waits show that both reload
        // themselves after it, without a fresh start.
        waitUntil(() -> texts(mine).contains("小林") && texts(mine).contains("ID:13800138000"));
        waitUntil(() -> diary.getView().findViewById(R.id.ll_unlogin).getVisibility() == View.GONE
                && diary.getView().findViewById(R.id.recycler).getVisibility() == View.VISIBLE);
    }

    @Test
    public void expiredLoginClearsAccountAndOffersLogin() {
        loginAs("13900139000", "abc123");
        String token = Account.getToken();
        // Logging out through the API, outside the app, leaves a token in Account that the server
        // no longer accepts. This is how an expired login is produced here.
        post("my/logout", "token", token);
        MainActivity main = startMain();
        click(main.findViewById(R.id.tv_tab_mine));
        // mineItem may need to scroll and returns null until the row is bound, so the lookup is
        // repeated inside the wait.
        waitUntil(() -> mineItem(main, "我的咨询") != null);
        click(mineItem(main, "我的咨询"));
        waitForTop(main, CourseFragment.class);
        assertReloginOffered(main);
    }

    @Test
    public void changePasswordThenNewOneLogsIn() {
        String phone = newAccount("old333");
        loginAs(phone, "old333");
        MainActivity main = startMain();
        // openAccountItem walks Mine, Settings and Account, then opens the given row. It waits for
        // each fragment to reach the top before clicking into it.
        UpdatePwdFragment pwd = openAccountItem(main, R.id.tv_update_pwd, UpdatePwdFragment.class);
        View v = pwd.getView();
        type(v, R.id.et_old_pwd, "old333");
        type(v, R.id.et_new_pwd, "new444");
        type(v, R.id.et_repwd, "new444");
        click(v.findViewById(R.id.btn_update));
        // A successful change pops back to the account screen, and the toast is read only after
        // that pop.
        waitForTop(main, AccountFragment.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("密码错误", message(post("user/login", "mobile", phone, "password", "old333")));
        assertEquals(1, code(post("user/login", "mobile", phone, "password", "new444")));
    }

    @Test
    public void changePhoneThenNewPhoneLogsIn() {
        String phone = newAccount("pw5555"), next = freshPhone();
        loginAs(phone, "pw5555");
        MainActivity main = startMain();
        UpdatePhoneFragment upd = openAccountItem(main, R.id.tv_update_phone, UpdatePhoneFragment.class);
        View v = upd.getView();
        // The phone form loads its own captcha image. lastCaptcha is read only after that image is
        // drawn, so it returns this form's code and not an older one.
        waitUntil(() -> ((ImageView) v.findViewById(R.id.iv_code)).getDrawable() != null);
        type(v, R.id.et_phone, next);
        type(v, R.id.et_code, lastCaptcha());
        click(v.findViewById(R.id.tv_getcode));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Once the SMS is sent, the button label becomes a countdown starting at 60s.
        assertEquals("60s", text(v, R.id.tv_getcode));
        type(v, R.id.et_phone_code, smsCode(next));
        type(v, R.id.et_pwd, "pw5555");
        click(v.findViewById(R.id.btn_update));
        waitForTop(main, AccountFragment.class);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, code(post("user/login", "mobile", next, "password", "pw5555")));
        // After the change the server no longer knows the old phone, so a login with it is refused
        // as unregistered, not as a wrong password.
        assertEquals("该手机号未注册", message(post("user/login", "mobile", phone, "password", "pw5555")));
    }

    @Test
    public void logoutClearsAccountAndRestartsMainLoggedOut() {
        loginAs("13800138000", "123456");
        String token = Account.getToken();
        MainActivity main = startMain();
        click(main.findViewById(R.id.tv_tab_mine));
        waitUntil(() -> mineItem(main, "设置") != null);
        click(mineItem(main, "设置"));
        SettingFragment settings = waitForTop(main, SettingFragment.class);
        click(settings.getView().findViewById(R.id.btn_out));
        // Logout finishes the main screen and starts a new MainActivity. The token is cleared
        // locally, and the server now rejects it with code -1.
        waitUntil(main::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Account.getToken().isEmpty());
        assertEquals(-1, code(post("my/info", "token", token)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building the restarted screen from the recorded Intent checks that both tabs come up in
        // their logged-out state.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        click(again.findViewById(R.id.tv_tab_mine));
        assertEquals(View.VISIBLE, tab(again, MineFragment.class).getView().findViewById(R.id.tv_login).getVisibility());
        click(again.findViewById(R.id.tv_tab_diary));
        assertEquals(View.VISIBLE, tab(again, DiaryFragment.class).getView().findViewById(R.id.ll_unlogin).getVisibility());
    }

    // ------------------------------------------------------------ rules and error paths

    @Test
    public void registerChecksFormInOrderAndShowsServerRefusals() {
        RegisterActivity reg = openRegister(loginFromMine(startMain()), R.id.tv_register, RegisterActivity.FUNC_REGISTER);
        String phone = freshPhone();
        // The three parallel arrays drive the empty-field checks. Each pass clicks while field i
        // is still empty, expects toast i, and then fills field i. The order of the arrays must
        // therefore match the order in which the form checks its fields.
        int[] fields = {R.id.et_phone, R.id.et_phone_code, R.id.et_pwd, R.id.et_pwd_confirm};
        String[] values = {phone, "000000", "pw1111", "pw2222"};
        String[] checks = {"请输入手机号码", "请输入手机验证码", "请输入密码", "请输入确认密码"};
        for (int i = 0; i < 4; i++) {
            click(reg.findViewById(R.id.btn_register));
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            type(reg, fields[i], values[i]);
        }
        // With all four fields set, the next rule is the mismatched confirmation (pw1111 against
        // pw2222), and after that the unchecked agreement box.
        click(reg.findViewById(R.id.btn_register));
        assertEquals("请确认你的登入密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd_confirm, "pw1111");
        click(reg.findViewById(R.id.btn_register));
        assertEquals("请同意《用户注册协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        click(reg.findViewById(R.id.btn_register));
        // Every local check now passes, so the made-up SMS code reaches the server. Its refusal
        // keeps the screen open.
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        // A wrong image code is refused by the server, and the button keeps its first label, so no
        // countdown has started.
        type(reg, R.id.et_code, "0000");
        click(reg.findViewById(R.id.tv_getcode));
        waitUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(reg, R.id.tv_getcode));
        // A phone that already has an account is refused when an SMS is asked for, and the button
        // stays clickable for another try.
        type(reg, R.id.et_phone, "13800138000");
        type(reg, R.id.et_code, lastCaptcha());
        click(reg.findViewById(R.id.tv_getcode));
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reg.findViewById(R.id.tv_getcode).isClickable());
        type(reg, R.id.et_phone, phone);
        click(reg.findViewById(R.id.tv_getcode));
        // Idling the main looper moves the countdown one step per second: 60s becomes 59s after
        // one second. Sixty more seconds run it out, the label offers a retry and the button takes
        // clicks again.
        waitUntil(() -> "60s".equals(text(reg, R.id.tv_getcode)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(reg, R.id.tv_getcode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(reg, R.id.tv_getcode));
        assertTrue(reg.findViewById(R.id.tv_getcode).isClickable());
    }

    @Test
    public void accountSecurityFormsCheckFieldsAndShowServerRefusals() {
        // Both forms run logged in as an existing account, and the final login check shows that
        // none of the refused changes altered it.
        loginAs("13900139000", "abc123");
        MainActivity main = startMain();
        View pwdForm = openAccountItem(main, R.id.tv_update_pwd, UpdatePwdFragment.class).getView();
        // As in the register test, each pass expects the toast of the first empty field and then
        // fills that field.
        int[] fields = {R.id.et_old_pwd, R.id.et_new_pwd, R.id.et_repwd};
        String[] values = {"wrong1", "new111", "new222"};
        String[] checks = {"请输入旧密码", "请输入新密码", "请再次输入新密码"};
        for (int i = 0; i < 3; i++) {
            click(pwdForm.findViewById(R.id.btn_update));
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            type(pwdForm, fields[i], values[i]);
        }
        click(pwdForm.findViewById(R.id.btn_update));
        assertEquals("请确认两次密码输入一致", ShadowToast.getTextOfLatestToast());
        type(pwdForm, R.id.et_repwd, "new111");
        // The offline attempt must show the network error. The next attempt reaches the server,
        // and its refusal of the wrong old password still returns to the account screen.
        offline(() -> {
            click(pwdForm.findViewById(R.id.btn_update));
            waitForUnreachableShown();
        });
        click(pwdForm.findViewById(R.id.btn_update));
        AccountFragment account = waitForTop(main, AccountFragment.class);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        click(account.getView().findViewById(R.id.tv_update_phone));
        View phoneForm = waitForTop(main, UpdatePhoneFragment.class).getView();
        waitUntil(() -> ((ImageView) phoneForm.findViewById(R.id.iv_code)).getDrawable() != null);
        click(phoneForm.findViewById(R.id.tv_getcode));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(phoneForm, R.id.et_phone, "13800138000");
        click(phoneForm.findViewById(R.id.tv_getcode));
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        type(phoneForm, R.id.et_code, lastCaptcha());
        click(phoneForm.findViewById(R.id.tv_getcode));
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The phone field is cleared so the submit checks start again from an empty phone.
        type(phoneForm, R.id.et_phone, "");
        fields = new int[] {R.id.et_phone, R.id.et_phone_code, R.id.et_pwd};
        values = new String[] {freshPhone(), "000000", "abc123"};
        checks = new String[] {"请输入手机号码", "请输入手机验证码", "请输入密码"};
        for (int i = 0; i < 3; i++) {
            click(phoneForm.findViewById(R.id.btn_update));
            assertEquals(checks[i], ShadowToast.getTextOfLatestToast());
            type(phoneForm, fields[i], values[i]);
        }
        // The server refuses the made-up SMS code, and, as with the password form, the refusal
        // pops back to the account screen.
        click(phoneForm.findViewById(R.id.btn_update));
        waitForTop(main, AccountFragment.class);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // The account still logs in with its original phone and password, so neither refused
        // change took effect.
        assertEquals(1, code(post("user/login", "mobile", "13900139000", "password", "abc123")));
    }

    // ------------------------------------------------------------ helpers

    private static LoginActivity loginFromMine(MainActivity main) {
        // Logged out, the Mine tab shows its login prompt, and a tap on its root starts
        // LoginActivity. The returned screen is built from that Intent so it gets the same extras.
        click(main.findViewById(R.id.tv_tab_mine));
        MineFragment mine = tab(main, MineFragment.class);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_login).getVisibility());
        click(mine.getView().findViewById(R.id.root));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Clicks the given link on the login screen and checks that the WAY_FUNC extra names the
     * expected mode. It then waits until the captcha image is drawn, so callers can read
     * lastCaptcha straight away.
     */
    private static RegisterActivity openRegister(LoginActivity login, int link, String func) {
        click(login.findViewById(link));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(func, intent.getStringExtra(RegisterActivity.WAY_FUNC));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        waitUntil(() -> ((ImageView) reg.findViewById(R.id.iv_code)).getDrawable() != null);
        return reg;
    }

    /** Asks for the SMS code as a user does: phone and image code are both required first. */
    private static void requestSms(RegisterActivity reg, String phone) {
        click(reg.findViewById(R.id.tv_getcode));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, phone);
        click(reg.findViewById(R.id.tv_getcode));
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_code, lastCaptcha());
        click(reg.findViewById(R.id.tv_getcode));
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After a send, the button shows 60s and stops taking clicks until the countdown ends.
        assertEquals("60s", text(reg, R.id.tv_getcode));
        assertFalse(reg.findViewById(R.id.tv_getcode).isClickable());
        // A non-null code here means the backend has a code for this phone, which fill then types
        // in.
        assertNotNull(smsCode(phone));
    }

    /**
     * Sets the SMS code and both password fields and ticks the agreement box. The phone and image
     * code must already be filled, as requestSms leaves them.
     */
    private static void fill(RegisterActivity reg, String sms, String pwd, String again) {
        type(reg, R.id.et_phone_code, sms);
        type(reg, R.id.et_pwd, pwd);
        type(reg, R.id.et_pwd_confirm, again);
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
    }

    /**
     * Generic over the fragment type, so callers get the opened form with its own type. Each
     * waitForTop both waits for a fragment and returns it, which lets the next click reach into
     * that fragment's view.
     */
    private static <T extends Fragment> T openAccountItem(MainActivity main, int item, Class<T> type) {
        click(main.findViewById(R.id.tv_tab_mine));
        waitUntil(() -> mineItem(main, "设置") != null);
        click(mineItem(main, "设置"));
        click(waitForTop(main, SettingFragment.class).getView().findViewById(R.id.tv_account));
        click(waitForTop(main, AccountFragment.class).getView().findViewById(item));
        return waitForTop(main, type);
    }

    /** The row of the Mine menu that shows the given text, scrolling to the list's end if needed. */
    private static View mineItem(MainActivity main, String label) {
        RecyclerView list = tab(main, MineFragment.class).getView().findViewById(R.id.recycler);
        // Only bound children can be searched. The first pass covers the rows on screen; if the
        // label is missing, the list is scrolled to its last position and idled, and the second
        // pass looks again. A label found in neither pass gives null.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(label)) {
                    return list.getChildAt(i);
                }
            }
            if (list.getAdapter() != null) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                idle();
            }
        }
        return null;
    }

    /** The code drawn on the last captcha image, as the stand-in logs it. */
    private static String lastCaptcha() {
        // The scan runs newest first while holding the log's lock, so the list cannot change
        // during it. The result is the third space-separated token of the newest CAPTCHA entry, or
        // null if none was logged.
        synchronized (BACKEND_LOG) {
            for (int i = BACKEND_LOG.size() - 1; i >= 0; i--) {
                if (BACKEND_LOG.get(i).startsWith("CAPTCHA ")) {
                    return BACKEND_LOG.get(i).split(" ")[2];
                }
            }
        }
        return null;
    }

    /**
     * Reads the numeric code field of a JSON reply. These tests treat 1 as success and -1 as a
     * rejected token.
     */
    private static int code(String reply) {
        return json(reply).get("code").getAsInt();
    }

    /**
     * Reads the message field, which holds the server's refusal text.
     */
    private static String message(String reply) {
        return json(reply).get("message").getAsString();
    }

    /**
     * The two overloads let the tests fill fields found in an activity or inside a fragment's
     * view.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
