/*
 * Logs in as user 1, opens the user tab and checks the account screens against the shop data
 * behind AppTestSupport.server(). setUp first resets user 1's money, recharge log, points and
 * coupons through the static helpers, so every test starts from a balance of 200.0, one recharge
 * and 500 points. It also records the sizes of the recharge and coupon lists so tests can assert
 * exactly what a payment added. The helper methods open the balance and recharge screens and wait
 * for them to load before the tests press buttons.
 */
package com.elvenex.youcai.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.AddMoneyFragment;
import com.elvenex.youcai.ui.Fragment.CouponFragment;
import com.elvenex.youcai.ui.Fragment.IntegralFragment;
import com.elvenex.youcai.ui.Fragment.MyAccountFragment;
import com.elvenex.youcai.ui.Fragment.ResultFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.wxapi.WXPayEntryActivity;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance and recharge log, a recharge through the pay stand-ins, the points. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    private ShopApi shop;
    private MainActivity main;
    /**
     * List sizes after the reset. They give the index of the next record and the count that a
     * refused payment must leave unchanged.
     */
    private int recharges, coupons;

    /** User 1's account as the tests read it: 200 yuan from one recharge of 200, and 500 points. */
    static void userOneAccount(ShopApi shop) {
        shop.user(1).fluentPut("AvailableMoney", 200.0).put("PayCredits", 500);
        // Earlier recharges of user 1 are dropped first, so the log holds exactly one whatever ran
        // before and the totals read 200.
        shop.recharges.removeIf(r -> ((JSONObject) r).getIntValue("Uid") == 1);
        shop.recharges.add(new JSONObject().fluentPut("Uid", 1).fluentPut("RePrice", 200).fluentPut("ReWay", "支付宝")
                .fluentPut("ReTime", "2026-01-02 09:30:00").fluentPut("No", "100001_1_200"));
        shop.points.removeIf(r -> ((JSONObject) r).getIntValue("Uid") == 1);
        shop.points.add(new JSONObject().fluentPut("Uid", 1).fluentPut("ActionDes", "注册赠送").fluentPut("Action", 1)
                .fluentPut("AvliablePoint", 500).fluentPut("ActionTime", "2026-01-01 10:00:00"));
    }

    @Before
    public void setUp() {
        shop = AppTestSupport.server().shop();
        userOneAccount(shop);
        // A recharge can lead to the coupon screen, whose count of current coupons is asserted.
        CouponsTest.userOneCoupons(shop);
        recharges = shop.recharges.size();
        coupons = shop.coupons.size();
        main = AppTestSupport.login("13800000001", "123456");
        AppTestSupport.tab(main, 3);
        final TextView money = (TextView) main.findViewById(R.id.tv_mymoney);
        // Waiting on the balance text makes sure the user tab has loaded before a test taps it.
        assertTrue(AppTestSupport.waitFor(() -> money.getText().toString().equals("200.0"), 10));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the balance row and waits until the log list holds rows entries, so the page is loaded
     * when the fragment is returned.
     */
    private MyAccountFragment accountScreen(final int rows) {
        AppTestSupport.tap(main.findViewById(R.id.layout_mymoney));
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, MyAccountFragment.class) != null
                && ((ListView) main.findViewById(R.id.account_fragment_listview)).getCount() == rows, 10));
        return AppTestSupport.fragment(main, MyAccountFragment.class);
    }

    /**
     * Opens the recharge screen through opener. If amount is given, it opens the denomination
     * list, clicks the row whose item equals amount and checks the chosen text. A non-zero way is
     * the id of the payment row to click; null and 0 leave amount and way unchosen.
     */
    private AddMoneyFragment rechargeScreen(View opener, String amount, int way) {
        AppTestSupport.tap(opener);
        AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, AddMoneyFragment.class) != null, 5);
        AddMoneyFragment add = AppTestSupport.fragment(main, AddMoneyFragment.class);
        if (amount != null) {
            add.getView().findViewById(R.id.add_money_layout_top).performClick();
            ListView list = (ListView) add.getView().findViewById(R.id.add_money_layout_denomination_list);
            // populateItems lays out the list's children, so getChildAt(i) is the view of item i.
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getCount(); i++)
                if (amount.equals(list.getItemAtPosition(i))) list.getChildAt(i).performClick();
            assertEquals(amount, text(add.getView(), R.id.add_money_layout_select_denomination));
        }
        if (way != 0) add.getView().findViewById(way).performClick();
        return add;
    }

    @Test
    public void balanceLogAndAlipayRecharge() {
        View account = accountScreen(1).getView();
        assertEquals("200.0", text(account, R.id.account_layout_integral_count));
        assertEquals("200.0", text(account, R.id.account_layout_integral_history));

        AddMoneyFragment add = rechargeScreen(account.findViewById(R.id.account_btn), "100",
                R.id.add_money_layout_zhifubao_layout);
        // Before PayTask.setPaid(true) the payment fails: a popup appears, the balance does not
        // change and no recharge is recorded.
        add.getView().findViewById(R.id.residual_add_money).performClick();
        assertNotNull(AppTestSupport.popup("支付失败"));
        assertEquals(200.0, shop.user(1).getDoubleValue("AvailableMoney"), 0.001);
        assertEquals(recharges, shop.recharges.size());

        PayTask.setPaid(true);
        add.getView().findViewById(R.id.residual_add_money).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, ResultFragment.class) != null
                && AppTestSupport.fragment(main, ResultFragment.class).getView() != null, 10));
        View result = AppTestSupport.fragment(main, ResultFragment.class).getView();
        // A paid 100 ends on the result screen, whose button leads to the coupon screen with three
        // current coupons.
        assertEquals("5元", text(result, R.id.result_text));
        assertEquals("查看优惠券", text(result, R.id.doing_btn));
        assertEquals(300.0, shop.user(1).getDoubleValue("AvailableMoney"), 0.001);
        // The new record sits at index recharges. Its No is digits, the uid 1 and the amount 100,
        // joined by underscores like the seeded record.
        assertTrue(shop.recharges.getJSONObject(recharges).getString("No").matches("\\d+_1_100"));
        // The balance screen still open behind reloads to two rows, and both totals move to 300.0.
        assertTrue(AppTestSupport.waitFor(() -> ((ListView) account.findViewById(R.id.account_fragment_listview)).getCount() == 2, 10));
        assertEquals("300.0", text(account, R.id.account_layout_integral_count));
        assertEquals("300.0", text(account, R.id.account_layout_integral_history));
        result.findViewById(R.id.doing_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, CouponFragment.class) != null
                && AppTestSupport.viewText(AppTestSupport.fragment(main, CouponFragment.class).getView()).contains("当前(3)"), 10));
    }

    @Test
    public void logPagesOnPull() {
        // Twelve recharges of 50 plus the seeded one make 13 records, of which the first load
        // shows 12.
        for (int i = 0; i < 12; i++)
            shop.recharges.add(new JSONObject().fluentPut("Uid", 1).fluentPut("RePrice", 50).fluentPut("ReWay", "微信")
                    .fluentPut("ReTime", "2026-02-01 10:00:00").fluentPut("No", "10000" + i + "_1_50"));
        MyAccountFragment account = accountScreen(12);
        // A bottom pull loads the next page with the 13th row. 800.0 is 200 + 12 × 50, the sum of
        // all records.
        account.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        ListView list = (ListView) account.getView().findViewById(R.id.account_fragment_listview);
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 13, 10));
        assertEquals("800.0", text(account.getView(), R.id.account_layout_integral_history));
    }

    @Test
    public void rechargeRefusesWithoutWayOrAmount() {
        // With neither chosen, the first press asks for the way. After the weixin row is picked,
        // the second press asks for the amount, so the way is checked first and nothing is
        // recorded.
        AddMoneyFragment add = rechargeScreen(main.findViewById(R.id.layout_iwanttorecharge), null, 0);
        add.getView().findViewById(R.id.residual_add_money).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "请选择支付方式".equals(ShadowToast.getTextOfLatestToast()), 5));
        add.getView().findViewById(R.id.add_money_layout_weixin_layout).performClick();
        add.getView().findViewById(R.id.residual_add_money).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "请选择支付金额".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(recharges, shop.recharges.size());
    }

    @Test
    public void wechatAnswersThroughItsCallback() {
        AddMoneyFragment add = rechargeScreen(main.findViewById(R.id.layout_iwanttorecharge), "50",
                R.id.add_money_layout_weixin_layout);
        add.getView().findViewById(R.id.residual_add_money).performClick();
        // The press alone shows 支付失败 and records nothing; the outcome arrives only through
        // WXPayEntryActivity.
        assertNotNull(AppTestSupport.popup("支付失败"));
        assertEquals(recharges, shop.recharges.size());

        Intent paid = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
        // Creating WXPayEntryActivity with these extras delivers the payment result. Then one
        // recharge of 50 is recorded and the balance reaches 250.0, and unlike the paid Alipay
        // case no coupon is added.
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).create();
        assertTrue(AppTestSupport.waitFor(() -> shop.recharges.size() == recharges + 1, 10));
        assertNotNull(AppTestSupport.popup("支付成功"));
        assertEquals(250.0, shop.user(1).getDoubleValue("AvailableMoney"), 0.001);
        assertEquals(coupons, shop.coupons.size());
    }

    @Test
    public void pointsListFromTheServer() {
        // The points screen loads the one seeded entry, and both totals show 500.
        AppTestSupport.tap(main.findViewById(R.id.layout_mypoints));
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, IntegralFragment.class) != null
                && ((ListView) main.findViewById(R.id.integra_fragment_listview)).getCount() == 1, 10));
        View points = AppTestSupport.fragment(main, IntegralFragment.class).getView();
        assertEquals("500", text(points, R.id.integral_layout_integral_count));
        assertEquals("500", text(points, R.id.integral_layout_integral_history));
        assertTrue(AppTestSupport.screenText(main).contains("注册赠送"));
    }
}
