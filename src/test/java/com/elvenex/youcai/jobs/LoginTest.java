/*
 * Robolectric tests of logging in with a mobile number and password through LoginActivity. addUser
 * puts a user straight into the shop server's user list; loginScreen opens the screen; tapLogin
 * and logIn fill both fields and tap login. A good login is checked in four places: the server's
 * challenge count, UserManager, the saved preferences and the balance and masked phone on
 * MainActivity's user tab. Bad input must surface as a toast or a field error while the login
 * activity stays open.
 */
package com.elvenex.youcai.jobs;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.server.YoucaiServer;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.elvenex.youcai.AppTestSupport.logIn;
import static com.elvenex.youcai.AppTestSupport.loginScreen;
import static com.elvenex.youcai.AppTestSupport.tab;
import static com.elvenex.youcai.AppTestSupport.tapLogin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: log in with mobile and password (LoginActivity), from MainActivity's user tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /** A user made on the server. */
    static void addUser(String mobile, String password, double balance) {
        ShopApi shop = AppTestSupport.server().shop();
        // The users list is locked while it is changed, matching code elsewhere that synchronizes
        // on the same ShopApi object. Inside the lock, each Uid is 9000 plus the current size, so
        // users that are only ever appended get distinct ids.
        synchronized (shop) {
            shop.users.add(new JSONObject().fluentPut("Uid", 9000 + shop.users.size()).fluentPut("Mobile", mobile)
                    .fluentPut("Password", password).fluentPut("NickName", "n" + mobile).fluentPut("Avatar", "")
                    .fluentPut("VerifyMobile", 1).fluentPut("isCompany", 0).fluentPut("AvailableMoney", balance)
                    .fluentPut("PayCredits", 0));
        }
    }

    @Test
    public void goodLoginShowsMaskedPhoneAndBalanceOnUserTab() {
        addUser("15811112222", "pass4321", 35.5);
        YoucaiServer server = AppTestSupport.server();
        // The data is cleared before the challenge count is read. The count must then grow during
        // login, meaning the server answered at least one request with 401.
        HandlerResponse401Code.ClearData();
        int challenges = server.challenges();
        LoginActivity login = loginScreen();

        MainActivity main = logIn(login, "15811112222", "pass4321");

        assertTrue("the first try is answered 401", server.challenges() > challenges);
        assertEquals("15811112222", UserManager.getUserInfo().userPhone);
        // The saved pair is read back in order: phone first, then password.
        assertArrayEquals(new String[]{"15811112222", "pass4321"}, AppPreference.getUserInfo(main));
        assertTrue(AppPreference.isUseAutoLogin(main));
        tab(main, 3);
        TextView money = (TextView) main.findViewById(R.id.tv_mymoney);
        assertTrue(AppTestSupport.waitFor(() -> "35.5".equals(money.getText().toString()), 10));
        // The masked form keeps the first 3 and last 4 of the 11 digits and puts 4 stars in
        // between.
        assertEquals("158****2222", ((TextView) main.findViewById(R.id.tv_userfragmentphone)).getText().toString());
    }

    @Test
    public void wrongPasswordIsReported() {
        addUser("15811113333", "right1", 0);
        LoginActivity login = loginScreen();

        tapLogin(login, "15811113333", "wrong1");

        // A wrong password must give this toast, keep the login activity open and leave no uid in
        // UserManager.
        assertTrue(AppTestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(!login.isFinishing());
        assertNull(UserManager.getUserInfo().uid);
    }

    @Test
    public void emptyOrMalformedPhoneIsReportedOnItsField() {
        LoginActivity login = loginScreen();
        EditText phone = (EditText) login.findViewById(R.id.et_loginphone);

        // Three taps run on the same screen, and each one must set its own field's error: an empty
        // phone, a number the app's format check rejects, then an empty password.
        tapLogin(login, "", "123456");
        assertEquals("手机号码不能为空", phone.getError().toString());
        tapLogin(login, "12800000001", "123456");
        assertEquals("手机号码格式不正确", phone.getError().toString());
        tapLogin(login, "13800000001", "");
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.et_loginpwd)).getError().toString());
        assertTrue(!login.isFinishing());
    }
}
