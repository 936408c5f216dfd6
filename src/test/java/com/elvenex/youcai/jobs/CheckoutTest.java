/*
 * Robolectric tests of checkout, reached from the cart tab, using CartTabTest's static helpers and
 * its shared main and shop. openCheckout seeds the server's user balance, points, coupons and
 * cart, then opens the cart and taps pay to reach PayFragment. choosePickup sets up the
 * self-pickup row that submitting requires. Each test then checks both the screen and the server's
 * orders, addresses and user record. The sequence is checkout, then PayOrderFragment, then payment
 * or cancellation.
 */
package com.elvenex.youcai.jobs;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.AddAddressFragment;
import com.elvenex.youcai.ui.Fragment.MyCouponCurrListEvolveFragment;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.Fragment.PayOrderFragment;
import com.elvenex.youcai.ui.Fragment.SelectO2OAddressFragment;
import com.elvenex.youcai.ui.Fragment.SelectTimeFragment;
import com.elvenex.youcai.ui.Fragment.ShoppingCardFragment;
import com.elvenex.youcai.ui.view.customCheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.elvenex.youcai.jobs.CartTabTest.click;
import static com.elvenex.youcai.jobs.CartTabTest.confirmPopup;
import static com.elvenex.youcai.jobs.CartTabTest.find;
import static com.elvenex.youcai.jobs.CartTabTest.main;
import static com.elvenex.youcai.jobs.CartTabTest.popup;
import static com.elvenex.youcai.jobs.CartTabTest.text;
import static com.elvenex.youcai.jobs.CartTabTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Checkout from the cart: PayFragment, its pickup, coupon and points, then PayOrderFragment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * Taken from CartTabTest.shop after openLoggedIn, so it is the same server instance the app
     * talks to.
     */
    ShopApi shop;

    /** Uid 1 with this balance and points, coupons 1 and 2 unused, the lines in the cart; the cart's pay opens checkout. */
    void openCheckout(double balance, int points, int[]... lines) {
        // Must run before the balance and coupon changes, because openLoggedIn is what sets
        // CartTabTest.shop.
        CartTabTest.openLoggedIn(lines);
        shop = CartTabTest.shop;
        synchronized (shop) {
            // Sets uid 1's AvailableMoney to balance and PayCredits to points on the server user
            // record.
            shop.user(1).fluentPut("AvailableMoney", balance).put("PayCredits", points);
            // Coupons with Id 1 and 2 get IsHistory and State reset to 0, so both appear as usable
            // whatever earlier tests did.
            for (Object c : shop.coupons)
                if (((JSONObject) c).getIntValue("Id") < 3) ((JSONObject) c).fluentPut("IsHistory", 0).put("State", 0);
        }
        // Only the cart's selected lines are taken into checkout by the pay button.
        CartTabTest.openCart();
        click(find(R.id.shopping_card_fragment_layout_pay));
        assertTrue(top() instanceof PayFragment);
    }

    /** Self-pickup: the second pickup point, the first time slot. */
    static void choosePickup() {
        // The receive-time list holds two rows: child 0 is home delivery and child 1 is
        // self-pickup.
        ViewGroup options = (ViewGroup) find(R.id.pay_fragment_layout_receive_time_listview);
        View ziti = options.getChildAt(1);
        click(ziti);
        // The pickup address row opens SelectO2OAddressFragment. Its list reuses the select_time
        // ids, and child 1 is the second pickup point, which later appears as SinceId 2.
        click(ziti.findViewById(R.id.distribution_layout_O2O_address_layout));
        assertTrue(top() instanceof SelectO2OAddressFragment);
        click(((ListView) find(R.id.select_time_fragment_listview)).getChildAt(1));
        click(find(R.id.select_time_fragment_submit));
        // The time row opens SelectTimeFragment, where distribution_layout_btn1 picks the first
        // slot before submit returns to PayFragment.
        click(ziti.findViewById(R.id.distribution_layout_time_layout));
        assertTrue(top() instanceof SelectTimeFragment);
        click(find(R.id.distribution_layout_btn1));
        click(find(R.id.select_time_fragment_submit));
        assertTrue(top() instanceof PayFragment);
    }

    /**
     * The newest order on the server, read under the same lock as the other server reads.
     */
    JSONObject lastOrder() {
        synchronized (shop) {
            return shop.orders.getJSONObject(shop.orders.size() - 1);
        }
    }

    void backKey() {
        // Both ACTION_DOWN and ACTION_UP are sent, so the activity sees a complete back press, and
        // then settles.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        CartTabTest.settle();
    }

    @Test
    public void pickupCouponPointsSubmitAndPayFromBalance() {
        openCheckout(200, 500, new int[]{7301, 1, 10, 1}, new int[]{7302, 2, 1, 0});
        choosePickup();
        // The coupon row opens the coupon list, where the first usable coupon is checked.
        click(find(R.id.pay_fragment_layout_youhuijuan_layout));
        assertTrue(top() instanceof MyCouponCurrListEvolveFragment);
        click(((ListView) find(R.id.listview_use)).getChildAt(0).findViewById(R.id.check_coupon));
        AppTestSupport.tap(find(R.id.use_coupon)); // behind the app's double-tap guard
        CartTabTest.settle();
        assertEquals("-¥5.00", text(R.id.pay_fragment_layout_youhuijuan));
        // 500 points are offered as ¥5.00.
        assertEquals("可用500积分,抵¥5.00", text(R.id.pay_fragment_layout_jifen));
        click(find(R.id.pay_fragment_layout_is_use_jifen));
        // ¥25.00 − ¥5.00 coupon − ¥5.00 points = 15.00.
        assertEquals("15.00", text(R.id.pay_fragment_layout_money_count1));

        click(find(R.id.pay_fragment_layout_pay_btn));
        assertTrue(top() instanceof PayOrderFragment);
        JSONObject order = lastOrder();
        // The second pickup point chosen in choosePickup is sent as SinceId 2, with the pickup
        // slot at the end of ShipBestTime.
        assertEquals(2, order.getIntValue("SinceId"));
        assertTrue(order.getString("ShipBestTime").endsWith("10:00-20:00(文新自提点)"));
        assertEquals(1, order.getIntValue("CouponId"));
        assertEquals(500, order.getIntValue("PayScore"));
        // The pay-order screen shows the whole seeded balance of 200.
        assertEquals("¥200.00", text(R.id.pay_order_layout_yue));

        click(find(R.id.pay_order_layout_submit_btn));
        // Paying from the balance moves the order's RealState to 50 on the server.
        assertEquals(50, order.getIntValue("RealState"));
        // The user's balance drops by the order's SurplusMoney, within 0.001.
        assertEquals(200 - order.getDoubleValue("SurplusMoney"), shop.user(1).getDoubleValue("AvailableMoney"), 0.001);
        assertEquals("好,知道了", text(R.id.pay_order_layout_submit_btn));

        // done: checkout closes and the cart reloads without the paid line
        click(find(R.id.pay_order_layout_submit_btn));
        // The second tap on the same button closes checkout and returns to the cart.
        assertTrue(top() instanceof ShoppingCardFragment);
        assertEquals(1, ((ListView) find(R.id.shopping_card_fragment_layout_listview)).getAdapter().getCount());
        assertEquals("¥0.00", text(R.id.shopping_card_fragment_layout_money_count));
    }

    @Test
    public void smallOrderRefusesPointsCouponAndSubmitWithoutPickupTime() {
        openCheckout(200, 500, new int[]{7401, 1, 1, 1});
        // The order count is kept so the end of the test can prove that nothing was submitted.
        int orders = shop.orders.size();
        click(find(R.id.pay_fragment_layout_is_use_jifen));
        // One unit of product 1 costs ¥2.50, less than the ¥5.00 of 500 points. The points box is
        // refused with a popup and stays unchecked.
        assertEquals("积分大于商品价格不能使用!", confirmPopup());
        assertFalse(((android.widget.CheckBox) find(R.id.pay_fragment_layout_is_use_jifen)).isChecked());
        click(find(R.id.pay_fragment_layout_youhuijuan_layout));
        // At this small total the coupon row also answers with a popup instead of opening the
        // coupon list.
        assertEquals("商品总价大于20元才能使用优惠券!", confirmPopup());
        click(find(R.id.pay_fragment_layout_pay_btn));
        assertEquals("请选择自提时间", confirmPopup());
        // Submitting without a pickup time is refused, and no order reaches the server.
        assertEquals(orders, shop.orders.size());
    }

    @Test
    public void shortStockShowsTheLackingLines() {
        openCheckout(200, 0, new int[]{7501, 4, 5, 1});
        int orders = shop.orders.size();
        choosePickup();
        click(find(R.id.pay_fragment_layout_pay_btn));
        assertTrue(popup().isShowing());
        // Submit shows a popup listing one lacking line, and the server's order count does not
        // change.
        assertEquals(1, ((ListView) popup().getContentView().findViewById(R.id.popup_good_lack_layout_listview)).getAdapter().getCount());
        assertEquals(orders, shop.orders.size());
    }

    @Test
    public void billingAnswersUnpaidAndCancelDropsTheOrder() {
        // With a zero balance, payment has to go through another method.
        openCheckout(0, 0, new int[]{7601, 2, 2, 1});
        choosePickup();
        click(find(R.id.pay_fragment_layout_pay_btn));
        assertTrue(top() instanceof PayOrderFragment);
        JSONObject order = lastOrder();

        // Submitting before a payment method is chosen only shows a toast.
        click(find(R.id.pay_order_layout_submit_btn));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Choosing the zhifubao option and submitting leads to a failure popup, which may take a
        // while, so it is polled for up to ten seconds.
        click(find(R.id.pay_order_layout_check_zhifubao));
        click(find(R.id.pay_order_layout_submit_btn));
        assertTrue(AppTestSupport.waitFor(() -> popup() != null && popup().isShowing(), 10));
        assertEquals("支付失败", confirmPopup());
        // After the failed payment the server holds the order at RealState 30.
        assertEquals(30, order.getIntValue("RealState"));

        // back asks, then the order is dropped and checkout is shown again
        backKey();
        // The first back press stays on PayOrderFragment and asks for confirmation.
        assertTrue(top() instanceof PayOrderFragment);
        assertEquals("是否放弃支付", confirmPopup());
        // Confirming sets the server order to RealState 200 and returns to PayFragment.
        assertEquals(200, order.getIntValue("RealState"));
        assertTrue(top() instanceof PayFragment);
    }

    @Test
    public void deliveryRowsPanelsAndReceiverChangedOnTheServer() {
        openCheckout(200, 0, new int[]{7701, 1, 1, 1});
        ViewGroup options = (ViewGroup) find(R.id.pay_fragment_layout_receive_time_listview);
        View home = options.getChildAt(0), ziti = options.getChildAt(1);
        // Row labels are matched with a pattern because the day and month in them depend on the
        // current date.
        assertTrue(((TextView) home.findViewById(R.id.pay_fragment_layout_receive_time_info)).getText().toString().matches("明日\\(\\d+月\\d+日\\) 送货上门"));
        assertTrue(((TextView) ziti.findViewById(R.id.pay_fragment_layout_receive_time_info)).getText().toString().matches("后日\\(\\d+月\\d+日\\) 自提"));
        // Both rows keep their distribution panel hidden until one of them is chosen.
        assertEquals(View.GONE, home.findViewById(R.id.distribution_layout_root).getVisibility());
        assertEquals(View.GONE, ziti.findViewById(R.id.distribution_layout_root).getVisibility());
        // After choosePickup only the pickup row is checked and shows its panel.
        choosePickup();
        assertTrue(((customCheckBox) ziti.findViewById(R.id.pay_fragment_layout_receive_check)).isChecked());
        assertEquals(View.VISIBLE, ziti.findViewById(R.id.distribution_layout_root).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.distribution_layout_root).getVisibility());

        // The receiver row opens AddAddressFragment; the name, mobile and address fields are then
        // filled and saved.
        click(find(R.id.pay_fragment_layout_receive_layout));
        assertTrue(top() instanceof AddAddressFragment);
        ((EditText) find(R.id.name_add_address_fragnebt)).setText("王五");
        ((EditText) find(R.id.mobile_add_address_fragment)).setText("13900000009");
        ((EditText) find(R.id.address_add_address_fragment)).setText("翠苑二区8幢101");
        click(find(R.id.define_add_address_fragment));
        assertTrue(top() instanceof PayFragment);
        // The saved receiver is the server's first address, written with RegionId 101. PayFragment
        // then shows the same name, phone and address.
        JSONObject a = shop.addresses.getJSONObject(0);
        assertEquals("王五", a.getString("Consignee"));
        assertEquals("13900000009", a.getString("Mobile"));
        assertEquals("翠苑二区8幢101", a.getString("Address"));
        assertEquals(101, a.getIntValue("RegionId"));
        assertEquals("王五", text(R.id.pay_fragment_layout_receive_name));
        assertEquals("13900000009", text(R.id.pay_fragment_layout_receive_phone));
        assertEquals("翠苑二区8幢101", text(R.id.pay_fragment_layout_receive_address));
    }
}
