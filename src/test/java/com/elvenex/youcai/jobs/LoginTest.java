package com.elvenex.youcai.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.server.YoucaiServer;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.View.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: log in with mobile and password (LoginActivity), from MainActivity's user tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Nobody logged in, no task of an earlier test waiting for its answer, no screen of one listening for events. */
    static void loggedOut() {
        AppTestSupport.server();
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        new UserManager(null);
        ITask.InitTask(RuntimeEnvironment.getApplication());
        ITask.ClearData();
    }

    /** A user made on the server. */
    static void addUser(String mobile, String password, double balance) {
        ShopApi shop = AppTestSupport.server().shop();
        synchronized (shop) {
            shop.users.add(new JSONObject().fluentPut("Uid", 9000 + shop.users.size()).fluentPut("Mobile", mobile)
                    .fluentPut("Password", password).fluentPut("NickName", "n" + mobile).fluentPut("Avatar", "")
                    .fluentPut("VerifyMobile", 1).fluentPut("isCompany", 0).fluentPut("AvailableMoney", balance)
                    .fluentPut("PayCredits", 0));
        }
    }

    /** Taps the user tab (the fourth) and runs its delayed Entey. */
    static void userTab(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ivbtn_tabview2).getParent();
        while (!(tabs instanceof TabView)) tabs = (ViewGroup) tabs.getParent();
        tabs.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static ActivityController<MainActivity> first;

    /** Starts MainActivity, opens the user tab and follows to the LoginActivity it opens. */
    static LoginActivity loginFromUserTab() {
        first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        userTab(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types phone and password and taps the login button. */
    static void tapLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.et_loginphone, phone);
        type(login, R.id.et_loginpwd, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in and returns the MainActivity the login opens. */
    static MainActivity logIn(LoginActivity login, String phone, String password) {
        tapLogin(login, phone, password);
        assertTrue(AppTestSupport.waitFor(login::isFinishing, 10));
        // the MainActivity the login finished goes before the next one starts, as on a device
        if (first != null && first.get().isFinishing()) first.destroy();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Before
    public void setUp() {
        loggedOut();
    }

    @Test
    public void goodLoginShowsMaskedPhoneAndBalanceOnUserTab() {
        addUser("15811112222", "pass4321", 35.5);
        YoucaiServer server = AppTestSupport.server();
        HandlerResponse401Code.ClearData();
        int challenges = server.challenges();
        LoginActivity login = loginFromUserTab();

        MainActivity main = logIn(login, "15811112222", "pass4321");

        assertTrue("the first try is answered 401", server.challenges() > challenges);
        assertEquals("15811112222", UserManager.getUserInfo().userPhone);
        assertArrayEquals(new String[]{"15811112222", "pass4321"}, AppPreference.getUserInfo(main));
        assertTrue(AppPreference.isUseAutoLogin(main));
        userTab(main);
        TextView money = (TextView) main.findViewById(R.id.tv_mymoney);
        assertTrue(AppTestSupport.waitFor(() -> "35.5".equals(money.getText().toString()), 10));
        assertEquals("158****2222", ((TextView) main.findViewById(R.id.tv_userfragmentphone)).getText().toString());
    }

    @Test
    public void wrongPasswordIsReported() {
        addUser("15811113333", "right1", 0);
        LoginActivity login = loginFromUserTab();

        tapLogin(login, "15811113333", "wrong1");

        assertTrue(AppTestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(!login.isFinishing());
        assertNull(UserManager.getUserInfo().uid);
    }

    @Test
    public void emptyOrMalformedPhoneIsReportedOnItsField() {
        LoginActivity login = loginFromUserTab();
        EditText phone = (EditText) login.findViewById(R.id.et_loginphone);

        tapLogin(login, "", "123456");
        assertEquals("手机号码不能为空", phone.getError().toString());
        tapLogin(login, "12800000001", "123456");
        assertEquals("手机号码格式不正确", phone.getError().toString());
        tapLogin(login, "13800000001", "");
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.et_loginpwd)).getError().toString());
        assertTrue(!login.isFinishing());
    }
}
