package com.elvenex.youcai.Net;

import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.task.AddShopCartTask;
import com.elvenex.youcai.Net.task.GetShopCartListTask;
import com.elvenex.youcai.Net.task.LoginTask;
import com.elvenex.youcai.server.YoucaiServer;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's own tasks against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    private YoucaiServer server;
    private final AtomicReference<Object> result = new AtomicReference<Object>();

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    private Object await() {
        assertTrue("no answer", AppTestSupport.waitFor(() -> result.get() != null, 10));
        return result.getAndSet(null);
    }

    private Object login(String password) {
        com.elvenex.youcai.Net.task.ITask.InitTask(RuntimeEnvironment.getApplication());
        new LoginTask(RuntimeEnvironment.getApplication(), "13800000001", password, "杭州市") {
            public void success(UserInfo info) {
                result.set(info == null ? "no user" : info);
            }

            public void fail() {
                result.set("fail");
            }
        }.exeRequest();
        return await();
    }

    @Test
    public void loginAnswersTheDigestChallenge() {
        HandlerResponse401Code.ClearData();
        int challenges = server.challenges();
        UserInfo info = (UserInfo) login("123456");
        assertTrue("no 401 first", server.challenges() > challenges);
        assertEquals("1", info.uid);
        assertEquals(200.0, info.AvailableMoney, 0.001);
        assertEquals(500, info.PayCredits);
    }

    @Test
    public void wrongPasswordGivesNoUser() {
        assertEquals("no user", login("654321"));
    }

    @Test
    public void addedCartLineIsListedAndCounted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        UserManager.getUserInfo().uid = "2";
        SelectProduct potato = new SelectProduct();
        potato.ProductId = 3;
        potato.SelectCount = 2;
        new AddShopCartTask(RuntimeEnvironment.getApplication(), 2, 0, Collections.singletonList(potato)) {
            public void success(String status) {
                result.set(status);
            }

            public void fail() {
                result.set("fail");
            }
        }.exeRequest();
        assertEquals("success", await());
        new GetShopCartListTask(2, 4, 0, 100) {
            public void success(List<ShopCardGood> list) {
                result.set(list);
            }

            public void fail() {
                result.set("empty");
            }
        }.exeRequest();
        @SuppressWarnings("unchecked")
        List<ShopCardGood> lines = (List<ShopCardGood>) await();
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getProductId());
        assertEquals(2, lines.get(0).Num);
        assertTrue(AppTestSupport.waitFor(() -> MainActivity.Instance.getShoppingCardNumner() == 2, 5));
    }
}
