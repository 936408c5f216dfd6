/*
 * Robolectric tests of the orders screen reached from the user tab, checked against the fake shop
 * server. They cover its three segment lists, details, deletion, evaluation with images,
 * reordering and paging. setUp makes a fresh user with an address. order() then builds each order
 * through the server's own endpoints, before the activity exists, so the app sees them on its
 * first load. Tests open the screen with openOrders and find rows by product name with row. They
 * confirm the app's popups with confirmPopup or confirmEach, and compare every tab with the server
 * through assertTabsMatchTheServer. The reorder path borrows CartTabTest and CheckoutTest helpers
 * for the checkout screen.
 */
package com.elvenex.youcai.jobs;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.OrderFormItem;
import com.elvenex.youcai.ui.Adapter.OrderFormListAdapter;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.MyOrderInfoFragment;
import com.elvenex.youcai.ui.Fragment.MyOrderformFragment;
import com.elvenex.youcai.ui.Fragment.OFCompletedFragment;
import com.elvenex.youcai.ui.Fragment.OFIncompleteFragment;
import com.elvenex.youcai.ui.Fragment.OrderEvaluationFragment;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.Fragment.ResultFragment;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elvenex.youcai.AppTestSupport.screenText;
import static com.elvenex.youcai.AppTestSupport.shown;
import static com.elvenex.youcai.AppTestSupport.shows;
import static com.elvenex.youcai.AppTestSupport.tap;
import static com.elvenex.youcai.AppTestSupport.viewText;
import static com.elvenex.youcai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders from the user tab: the three lists, details, delete and evaluation, against the server. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    private ShopApi shop;
    private int uid;
    private ActivityController<MainActivity> app;
    private MainActivity main;

    /**
     * JUnit runs this inside the rule, so each user is made after the fresh start.
     */
    @Before
    public void setUp() {
        shop = AppTestSupport.server().shop();
        uid = Integer.parseInt(AppTestSupport.newUser(true).uid);
    }

    /** Calls the server's endpoint with the parameters given as name, value, name, value... */
    private String call(String endpoint, Object... kv) {
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) p.put((String) kv[i], String.valueOf(kv[i + 1]));
        return shop.call(endpoint, p, new byte[0]);
    }

    /** An order made by the server's SubmitOrders from a buy-now cart line (products of large stock), then paid and moved to the state. */
    private JSONObject order(int productId, int realState) {
        call("addshopcart", "uid", uid, "IsBuyNow", 1, "", "[{\"ProductId\":" + productId + ",\"Num\":2,\"IsSelect\":1}]");
        JSONObject o = shop.order(JSONObject.parseObject(call("submitorders", "UId", uid, "StoreId", 4,
                "ShipCompanyID", 2, "ShipBestTime", "10:00-20:00(翠苑自提点)")).getIntValue("OrderId"));
        if (realState != 30) {
            call("availablemoneypay", "OrderId", o.getIntValue("Id"), "Uid", uid);
            o.put("RealState", realState);
        }
        return o;
    }

    /** Opens 我的订单 from the user tab and shows the given segment. */
    private MyOrderformFragment openOrders(int segment) {
        // Builds a new activity on each call, so main always refers to the screen just opened.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        AppTestSupport.tab(main, 3);
        assertTrue(waitFor(() -> main.findViewById(R.id.layout_myuserorder) != null, 5));
        tap(main.findViewById(R.id.layout_myuserorder));
        MyOrderformFragment orders = shown(main, MyOrderformFragment.class);
        // the first tab's list has come (the app keeps one list request at a time: a user waits for it)
        assertTrue(waitFor(() -> screenText(main).contains("创立时间:") || screenText(main).contains("暂无数据!~"), 10));
        // Segment tags are 0, 1 and 2, the same order that assertTabsMatchTheServer maps to
        // states.
        orders.getView().findViewById(R.id.segment_view).findViewWithTag(segment).performClick();
        return orders;
    }

    /** The visible row of the shown segment that holds the text. */
    private View row(String text) {
        assertTrue(text, shows(main, text));
        for (Fragment f : shown(main, MyOrderformFragment.class).getChildFragmentManager().getFragments()) {
            if (!f.isVisible()) continue;
            ListView list = (ListView) f.getView().findViewById(R.id.listview);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i).findViewById(R.id.tv_timeorderformtextname)).getText().toString().equals(text))
                    return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void listsByStateAndDetailsFromServer() {
        JSONObject open = order(1, 30), signed = order(2, 140);
        // The review of the signed order carries quality 4 and one PNG image, which the details
        // must show below.
        call("addorderreview", "OrderId", signed.getIntValue("Id"), "Uid", uid, "ReviewMessage", "菠菜很嫩", "Quality", 4,
                "ReviewImg", java.util.Base64.getEncoder().encodeToString(png()));
        openOrders(0);
        row("上海青");
        // Segment 0 lists only the unpaid order, so the signed spinach order is absent.
        assertFalse(screenText(main).contains("菠菜"));
        shown(main, MyOrderformFragment.class).getView().findViewById(R.id.segment_view).findViewWithTag(1).performClick();
        tap(row("菠菜"));
        View details = shown(main, MyOrderInfoFragment.class).getView();
        // the list row shows the number too: wait for the details' own
        assertTrue(waitFor(() -> viewText(details).contains("订单编号:" + signed.getString("Number")), 10));
        String screen = screenText(main);
        assertTrue(screen, screen.contains("余额支付"));
        // The fee is included in 实付款, so no separate free-shipping text appears.
        assertFalse(screen, screen.contains("免运费")); // the fee is in 实付款
        assertTrue(screen, screen.contains("￥7.6"));
        // The ship time and the signed label are separated by a tab character.
        assertTrue(screen, screen.contains(signed.getString("ShipTime") + "\t已签收"));
        assertFalse(screen.contains(open.getString("Number")));
        assertTrue(screen, screen.contains("菠菜很嫩"));
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.review1)).getRating(), 0.01);
        assertEquals(1, ((android.view.ViewGroup) details.findViewById(R.id.image_linear)).getChildCount());
    }

    @Test
    public void unfinishedOrderReopensCheckoutAndBackDropsIt() {
        JSONObject open = order(1, 30);
        openOrders(0);
        tap(row("上海青"));
        shown(main, PayFragment.class);
        // The order's two units are shown at checkout.
        assertTrue(shows(main, "所有商品(2)"));
        assertTrue(screenText(main).contains("上海青"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back at checkout drops the order on the server, which sets RealState to 200.
        assertTrue(waitFor(() -> open.getIntValue("RealState") == 200, 10));
        waitFor(() -> false, 1); // the drop's answer reaches the app
        // only checkout closes: the orders screen is shown again
        assertTrue(screenText(main).contains("未完成"));
    }

    @Test
    public void signedOrderIsDeletedAfterAsking() {
        JSONObject signed = order(3, 140);
        call("addorderreview", "OrderId", signed.getIntValue("Id"), "Uid", uid, "ReviewMessage", "好");
        // The returned order appears in the completed list next to the signed one, but without a
        // delete icon.
        order(1, 160); // returned: completed, but only a signed order may go
        MyOrderformFragment orders = openOrders(1);
        row("土豆");
        // a look at the empty 待评价 tab in between
        orders.getView().findViewById(R.id.segment_view).findViewWithTag(2).performClick();
        assertTrue(shows(main, "暂无数据!~"));
        orders.getView().findViewById(R.id.segment_view).findViewWithTag(1).performClick();
        assertTrue(waitFor(() -> !screenText(main).contains("暂无数据!~"), 5));
        assertEquals(View.GONE, row("上海青").findViewById(R.id.iv_orderformdelete).getVisibility());
        View delete = row("土豆").findViewById(R.id.iv_orderformdelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        // Deletion hides the order on the server (Hidden 1) rather than removing it.
        confirmPopup("确认删除此订单吗?");
        assertTrue(waitFor(() -> "删除成功~".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals(1, signed.getIntValue("Hidden"));
        assertFalse(screenText(main).contains("土豆"));
    }

    /**
     * Looks only at the newest popup window. It asserts the question and then presses its confirm
     * button.
     */
    private void confirmPopup(String message) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(message, ((TextView) popup.getContentView().findViewById(R.id.clear_shopping_card_popup_message)).getText().toString());
        popup.getContentView().findViewById(R.id.clear_shopping_card_popup_submit).performClick();
    }

    @Test
    public void selectAllAndDeleteButtonHideTheCompletedOrders() {
        JSONObject signed = order(2, 140);
        openOrders(1);
        row("菠菜");
        tap(main.findViewById(R.id.check_allbtn));
        tap(main.findViewById(R.id.btn_ofdelete));
        confirmPopup("确认删除此订单吗?");
        // Select-all followed by delete asks once and hides the signed order on the server.
        assertTrue(waitFor(() -> signed.getIntValue("Hidden") == 1, 10));
    }

    /** Each tab lists exactly the server's orders of its state. */
    private void assertTabsMatchTheServer() {
        // settle must report success before comparing, or later list loads could still change the
        // tabs.
        assertTrue(AppTestSupport.settle());
        for (Fragment f : shown(main, MyOrderformFragment.class).getChildFragmentManager().getFragments()) {
            // OFIncompleteFragment maps to 0, OFCompletedFragment to 1, and any other child to 2.
            int state = f instanceof OFIncompleteFragment ? 0 : f instanceof OFCompletedFragment ? 1 : 2;
            List<Integer> server = new ArrayList<Integer>(), shown = new ArrayList<Integer>();
            for (Object o : JSONObject.parseObject(call("getorderlist", "uId", uid, "state", state, "maxRowNumber", 0)).getJSONArray("items"))
                server.add(((JSONObject) o).getInteger("Id"));
            android.widget.Adapter rows = ((ListView) f.getView().findViewById(R.id.listview)).getAdapter();
            // A tab with no adapter yet counts as an empty list, so it passes only if the server
            // has no orders in that state.
            for (int i = 0; rows != null && i < rows.getCount(); i++) shown.add(((OrderFormItem) rows.getItem(i)).id);
            assertEquals("state " + state, server, shown);
        }
    }

    /** Confirms every popup that asks the message, the newest first, as a user does. */
    private void confirmEach(String message) throws Exception {
        // Reads the framework's hidden list of window views by reflection, to reach every popup
        // and not only the latest. The list is copied before clicking because confirming can
        // remove windows from it.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<View>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        java.util.Collections.reverse(shown);
        int confirmed = 0;
        for (View v : shown) {
            TextView asked = (TextView) v.findViewById(R.id.clear_shopping_card_popup_message);
            if (asked == null || !message.equals(asked.getText().toString())) continue;
            v.findViewById(R.id.clear_shopping_card_popup_submit).performClick();
            assertTrue(AppTestSupport.settle());
            confirmed++;
        }
        // At least one popup must have asked, so a missing popup fails instead of passing.
        assertTrue(message, confirmed > 0);
    }

    /** Taps an unfinished order, picks up at checkout and submits. */
    private void reorder(String product) {
        tap(row(product));
        shown(main, PayFragment.class);
        // The checkout screen is settled before pickup is chosen and pay is pressed.
        CartTabTest.settle();
        CheckoutTest.choosePickup();
        CartTabTest.click(CartTabTest.find(R.id.pay_fragment_layout_pay_btn));
    }

    @Test
    public void tabsFollowEvaluationDeletesAndPaymentAndAReorderAfterAShortageLeavesOneOrder() throws Exception {
        // Products 3 and 5 also get signed, reviewed orders, so only the spinach order is still
        // waiting for evaluation.
        JSONObject evaluated = order(2, 140), short1 = order(4, 30), reordered = order(6, 30);
        for (int product : new int[]{3, 5}) call("addorderreview", "OrderId", order(product, 140).getIntValue("Id"), "Uid", uid, "ReviewMessage", "好");
        // the last to evaluate: 待评价 reloads empty
        tap(openEvaluation("菠菜").getView().findViewById(R.id.evaluation_btn));
        shown(main, ResultFragment.class).clickBack();
        assertTabsMatchTheServer();
        // one signed order deleted, then the two left by select-all
        shown(main, MyOrderformFragment.class).getView().findViewById(R.id.segment_view).findViewWithTag(1).performClick();
        // After the delete icon's confirm, select-all deletes the two signed orders left: products
        // 2 and 5.
        tap(row("土豆").findViewById(R.id.iv_orderformdelete));
        confirmEach("确认删除此订单吗?");
        tap(main.findViewById(R.id.check_allbtn));
        tap(main.findViewById(R.id.btn_ofdelete));
        confirmEach("确认删除此订单吗?");
        assertEquals(1, evaluated.getIntValue("Hidden"));
        assertTabsMatchTheServer();
        order(3, 160); // returned meanwhile: 已完成 lists it after the payment's reload
        // a reorder refused for stock and left, then another reordered and paid from the balance
        shown(main, MyOrderformFragment.class).getView().findViewById(R.id.segment_view).findViewWithTag(0).performClick();
        // CartTabTest's helpers work on its static main, so it is pointed at this activity.
        CartTabTest.main = main;
        reorder("胡萝卜"); // 2 of the 3 in stock are in this order
        // The stock popup stays open, and back then drops the order that could not be paid.
        assertTrue(CartTabTest.popup().isShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> short1.getIntValue("RealState") == 200, 10));
        reorder("西红柿");
        CartTabTest.click(CartTabTest.find(R.id.pay_order_layout_submit_btn));
        // Submit is pressed twice, once for each confirmation of the balance payment.
        CartTabTest.click(CartTabTest.find(R.id.pay_order_layout_submit_btn));
        // The reopened order ends in 200 as well, and exactly one unhidden order of this user
        // starts with product 6.
        assertEquals(200, reordered.getIntValue("RealState"));
        int tomatoes = 0; // one order for the reordered goods
        for (Object o : shop.orders)
            if (((JSONObject) o).getIntValue("Uid") == uid && ((JSONObject) o).getIntValue("Hidden") == 0
                    && ((JSONObject) o).getJSONArray("Items").getJSONObject(0).getIntValue("ProductId") == 6) tomatoes++;
        assertEquals(1, tomatoes);
        assertTabsMatchTheServer();
    }

    @Test
    public void pullFromBottomLoadsTheNextPageAndSelectAllReachesBothPages() {
        // 13 signed orders: one more than the first page of 12 shown below.
        for (int i = 0; i < 13; i++) order(3, 140);
        openOrders(1);
        row("土豆");
        OFCompletedFragment tab = null;
        for (Fragment f : shown(main, MyOrderformFragment.class).getChildFragmentManager().getFragments())
            if (f instanceof OFCompletedFragment) tab = (OFCompletedFragment) f;
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12, 10));
        // Calls the bottom refresh directly, which loads the second page and brings the adapter to
        // 13.
        tab.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 13, 10));
        tap(main.findViewById(R.id.check_allbtn));
        for (int i = 0; i < 13; i++)
            assertEquals(Boolean.TRUE, OrderFormListAdapter.getIsSelected().get(((OrderFormItem) list.getAdapter().getItem(i)).id));
    }

    @Test
    public void noOrdersShowsNoData() {
        openOrders(2);
        assertTrue(shows(main, "暂无数据!~"));
    }

    @Test
    public void aListTheServerCannotAnswerEndsItsLoading() throws Exception {
        order(1, 30);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.tab(main, 3);
        assertTrue(AppTestSupport.settle());
        // ServerSocket(0) takes a free local port. The socket is closed when the try block ends,
        // before the tap, so every request through the proxy fails to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            com.elvenex.youcai.Net.HttpUtil.getClient().setProxy("127.0.0.1", closed.getLocalPort());
        }
        tap(main.findViewById(R.id.layout_myuserorder));
        assertTrue(shows(main, "暂无数据!~"));
        // The failed load must not leave its loading dialog showing.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A 40×30 solid-colour bitmap, compressed as PNG at quality 100.
     */
    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff44aa22);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Picks an image: the camera icon's "图片", the gallery's pick (a media store row and its file), the result. */
    private void pickImage(OrderEvaluationFragment eval, String name, byte[] png) throws Exception {
        tap(eval.getView().findViewById(R.id.icon_camera_btn));
        // Item 1 of the chooser dialog is the gallery choice, which must start an ACTION_PICK
        // activity for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The media store assigns the DATA path, and the PNG bytes are written there so the app
        // can read the picked file. Parent folders are created first.
        try (Cursor c = media.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), png);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private OrderEvaluationFragment openEvaluation(String product) {
        openOrders(2);
        tap(row(product).findViewById(R.id.btn_goevaluation));
        return shown(main, OrderEvaluationFragment.class);
    }

    @Test
    public void evaluationWithImageReachesServerAndShowsPoints() throws Exception {
        JSONObject signed = order(3, 140);
        OrderEvaluationFragment eval = openEvaluation("土豆");
        ((RatingBar) eval.getView().findViewById(R.id.ev_1)).setRating(5);
        ((RatingBar) eval.getView().findViewById(R.id.ev_2)).setRating(4);
        ((RatingBar) eval.getView().findViewById(R.id.ev_3)).setRating(3);
        ((TextView) eval.getView().findViewById(R.id.evaluation_text)).setText("很新鲜");
        // The ratings map to the server review: ev_1 becomes Quality and ev_3 becomes
        // Satisfaction.
        pickImage(eval, "carrot.png", png());
        tap(eval.getView().findViewById(R.id.evaluation_btn));
        shown(main, ResultFragment.class);
        assertTrue(shows(main, "10积分"));
        JSONObject review = signed.getJSONObject("Review");
        assertNotNull(review);
        assertEquals("很新鲜", review.getString("Message"));
        assertEquals(5, review.getIntValue("Quality"));
        assertEquals(3, review.getIntValue("Satisfaction"));
        byte[] png = shop.file(review.getString("ShowImage"));
        // The stored file starts with the PNG signature bytes 0x89 and 'P'.
        assertEquals(0x89, png[0] & 0xff);
        assertEquals('P', png[1]);
    }

    @Test
    public void moreThanEightImagesAreRefused() throws Exception {
        JSONObject signed = order(1, 140);
        OrderEvaluationFragment eval = openEvaluation("上海青");
        byte[] png = png();
        // Nine picks, one over the limit the app enforces at submit.
        for (int i = 0; i < 9; i++) pickImage(eval, "apple" + i + ".png", png);
        tap(eval.getView().findViewById(R.id.evaluation_btn));
        assertTrue(waitFor(() -> "晒单不能超过8张~".equals(ShadowToast.getTextOfLatestToast()), 5));
        // Waits a full second, as in the unfinished-order test, so a late post would already be on
        // the server before the check.
        waitFor(() -> false, 1);
        assertNull(signed.get("Review"));
    }
}
