package com.elvenex.youcai.jobs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.elvenex.youcai.jobs.LoginTest.addUser;
import static com.elvenex.youcai.jobs.LoginTest.logIn;
import static com.elvenex.youcai.jobs.LoginTest.loginFromUserTab;
import static com.elvenex.youcai.jobs.LoginTest.type;
import static com.elvenex.youcai.jobs.LoginTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs: register with an SMS code, reset a forgotten password (RegisterFragment), change the password (UpdatePassFragment). */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {

    private final ShopApi shop = AppTestSupport.server().shop();

    @Before
    public void setUp() {
        LoginTest.loggedOut();
    }

    /** The code the server sent last to the phone, as the user reads it from the SMS. */
    private String smsCode(String mobile) {
        synchronized (shop) {
            int last = -1;
            for (Map.Entry<Integer, JSONObject> e : shop.sms.entrySet())
                if (e.getValue().getString("mobile").equals(mobile) && e.getKey() > last) last = e.getKey();
            return last < 0 ? null : shop.sms.get(last).getString("code");
        }
    }

    private String password(String mobile) {
        synchronized (shop) {
            return shop.userByMobile(mobile).getString("Password");
        }
    }

    /** Types the phone, taps "get code" and waits for the countdown that follows a code handed out. */
    private String getCode(LoginActivity login, String phone) {
        type(login, R.id.et_registerphone, phone);
        Button get = (Button) login.findViewById(R.id.btn_getverificationcode);
        get.performClick();
        assertTrue(AppTestSupport.waitFor(() -> get.getText().toString().endsWith("秒"), 10));
        return smsCode(phone);
    }

    private static void toast(String text) {
        assertTrue(text, AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    /** Taps a button that ignores any tap within one second (of the wall clock) of the one before. */
    private static void tapDebounced(View v) {
        long after = System.currentTimeMillis() + 1100;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > after, 2);
        v.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** From the user tab: 设置 → 修改密码. */
    private static void openUpdatePass(MainActivity main) {
        userTab(main);
        tapDebounced(main.findViewById(R.id.layout_setting));
        tapDebounced(main.findViewById(R.id.setting_update_password));
    }

    private static void changePassword(MainActivity main, String old, String newer, String confirm) {
        type(main, R.id.old_pass, old);
        type(main, R.id.new_pass, newer);
        type(main, R.id.confirm_new_pass, confirm);
        tapDebounced(main.findViewById(R.id.update_password));
    }

    @Test
    public void newPhoneRegistersAndIsLoggedIn() {
        LoginActivity login = loginFromUserTab();
        login.findViewById(R.id.btn_loginpageregister).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        String code = getCode(login, "13912340001");
        type(login, R.id.et_verificationcode, code);
        type(login, R.id.et_setpass, "first1");
        login.findViewById(R.id.btn_regster).performClick();

        assertTrue(AppTestSupport.waitFor(login::isFinishing, 10));
        toast("注册成功");
        assertEquals("first1", password("13912340001"));
        assertEquals("13912340001", UserManager.getUserInfo().userPhone);
        assertEquals(AppTestSupport.server().shop().userByMobile("13912340001").getString("Uid"),
                UserManager.getUserInfo().uid);
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        addUser("13912340002", "old111", 0);
        LoginActivity login = loginFromUserTab();
        login.findViewById(R.id.tv_forgotpwd).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("找回密码", ((TextView) login.findViewById(R.id.id_registertitletext)).getText().toString());
        type(login, R.id.et_verificationcode, getCode(login, "13912340002"));
        type(login, R.id.et_setpass, "reset2");
        login.findViewById(R.id.btn_regster).performClick();

        toast("重置密码成功,");
        assertEquals("reset2", password("13912340002"));
        logIn(login, "13912340002", "reset2");
        assertEquals("13912340002", UserManager.getUserInfo().userPhone);
    }

    @Test
    public void passwordIsChangedAndTheNewOneLogsIn() {
        addUser("13912340003", "before3", 0);
        MainActivity main = logIn(loginFromUserTab(), "13912340003", "before3");
        openUpdatePass(main);
        changePassword(main, "before3", "after33", "after33");

        toast("修改成功");
        assertEquals("after33", password("13912340003"));
        assertEquals("after33", AppPreference.getUserInfo(main)[1]);
        LoginTest.loggedOut();
        logIn(loginFromUserTab(), "13912340003", "after33");
        assertEquals("13912340003", UserManager.getUserInfo().userPhone);
    }

    @Test
    public void registerChecksCodeBeforeSending() {
        LoginActivity login = loginFromUserTab();
        login.findViewById(R.id.btn_loginpageregister).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        type(login, R.id.et_registerphone, "13912340004");
        login.findViewById(R.id.btn_regster).performClick();
        toast("请获取验证码!");

        String code = getCode(login, "13912340004");
        type(login, R.id.et_verificationcode, code.equals("000000") ? "111111" : "000000");
        type(login, R.id.et_setpass, "pass44");
        login.findViewById(R.id.btn_regster).performClick();
        assertEquals("验证码错误", ((EditText) login.findViewById(R.id.et_verificationcode)).getError().toString());
        AppTestSupport.waitFor(() -> false, 1);
        synchronized (shop) {
            assertNull(shop.userByMobile("13912340004"));
        }
    }

    @Test
    public void changePasswordChecksFieldsAndReportsWrongOldPassword() {
        addUser("13912340005", "keep55", 0);
        MainActivity main = logIn(loginFromUserTab(), "13912340005", "keep55");
        openUpdatePass(main);

        changePassword(main, "keep55", "new555", "new556");
        toast("新密码与确认密码不匹配");
        changePassword(main, "nope55", "new555", "new555");
        toast("修改失败~原密码错误");
        assertEquals("keep55", password("13912340005"));
    }
}
