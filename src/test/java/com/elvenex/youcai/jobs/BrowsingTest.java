/*
 * Robolectric tests of the screens opened from the home tab's buttons: one-key and company
 * ordering, this week's new dishes with its advert carousel, preferences, and family packages.
 * Most tests start the activity with home(), tap a home button and wait with waitTop for that
 * fragment to be on top. They then drive its views and check on-screen text, the shared buy list
 * of ShoppingCardManager, or the server cart through cartNum. serverCart seeds the cart of user 1
 * before the activity starts. The one-key tests show submit going to the cart screen when that
 * cart already has lines, and to checkout when it is empty.
 */
package com.elvenex.youcai.jobs;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.common.ScheduledTaskManager;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.AdvertInfoFragment;
import com.elvenex.youcai.ui.Fragment.CouponFragment;
import com.elvenex.youcai.ui.Fragment.FamliyFragment;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.OnekeyDingCaiFragment;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.Fragment.PreferenceFragment;
import com.elvenex.youcai.ui.Fragment.ShoppingCardFragment;
import com.elvenex.youcai.ui.Fragment.ThisWeekNewCai;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.elvenex.youcai.AppTestSupport.home;
import static com.elvenex.youcai.AppTestSupport.tap;
import static com.elvenex.youcai.AppTestSupport.waitTop;
import static com.elvenex.youcai.jobs.ProductDetailsTest.cartNum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's browsing screens: one-key ordering, this week's new, preferences, advert info, family packages. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * Server data that some tests change before or during a run, such as adverts and product
     * stock.
     */
    private final ShopApi shop = AppTestSupport.server().shop();

    /**
     * Always empties the server cart of user 1 first, so an earlier test's lines cannot count. A
     * null line leaves it empty. Otherwise the line goes in as a one-element JSON array under the
     * empty-string key, not as buy-now, and the call must answer with "success".
     */
    private void serverCart(String line) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("Uid", "1");
        shop.call("dropallshopcart", p, new byte[0]);
        if (line == null) return;
        p.put("IsBuyNow", "0");
        p.put("", "[" + line + "]");
        assertTrue(shop.call("addshopcart", p, new byte[0]).contains("success"));
    }

    /** Opens one-key ordering (personal) or company ordering from home and waits for the products of the first category. */
    private OnekeyDingCaiFragment oneKey(MainActivity a, int button) {
        tap(a.findViewById(button));
        final OnekeyDingCaiFragment k = waitTop(a, OnekeyDingCaiFragment.class);
        // with a company cache the panes are built only once CheckProduct has answered
        assertTrue(AppTestSupport.waitFor(() -> products(k) != null && products(k).getChildCount() > 0, 5));
        return k;
    }

    /**
     * The right-hand product list of the chosen category. Row indexes used on it count only
     * children that are laid out.
     */
    private static ListView products(OnekeyDingCaiFragment k) {
        return (ListView) k.getView().findViewById(R.id.ding_cai_control_listview2);
    }

    /**
     * After the click, the main looper is idled for 200 ms so the count, total and cart views that
     * the click updates are current before assertions.
     */
    private static void plus(OnekeyDingCaiFragment k, int row) {
        products(k).getChildAt(row).findViewById(R.id.dingcai_listview2_item_add).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void oneKeySubmitPutsTheLinesInTheServerCart() {
        // A line of product 5 is already in the server cart, so submit must merge into it and not
        // replace it.
        serverCart("{\"ProductId\":5,\"Num\":1,\"IsSelect\":1,\"IsCompany\":0}");
        MainActivity a = home();
        OnekeyDingCaiFragment k = oneKey(a, R.id.ibtn_akeysetdishbtn);
        plus(k, 0);
        plus(k, 0);
        plus(k, 1);
        assertEquals("3", text(k.getView(), R.id.ding_cai_control_card_count));
        assertEquals("¥8.80", text(k.getView(), R.id.ding_cai_control_shopping_card_money));
        assertEquals("选好了", text(k.getView(), R.id.ding_cai_control_shapping_criteria));
        // the cart icon opens the list of the chosen lines (below its header)
        ListView chosen = (ListView) k.getView().findViewById(R.id.ding_cai_control_shopping_card_listview);
        tap(k.getView().findViewById(R.id.ding_cai_control_shopping_card_icon));
        assertEquals(View.VISIBLE, chosen.getVisibility());
        // One header row plus the two chosen products.
        assertEquals(1 + 2, chosen.getAdapter().getCount());
        tap(k.getView().findViewById(R.id.ding_cai_control_submit));
        waitTop(a, ShoppingCardFragment.class);
        // Rows 0 and 1 of the first category are products 1 and 2. After submit the cart holds 1×2
        // and 2×1, and the seeded 5×1 is untouched.
        assertEquals(2, cartNum(1));
        assertEquals(1, cartNum(2));
        assertEquals(1, cartNum(5));
    }

    @Test
    public void oneKeyWithEmptyServerCartGoesToCheckout() {
        serverCart(null);
        // The manager's list is read before the screen opens and checked after. This works only
        // because getBuyGoods returns the same live list, which may already hold goods, hence the
        // size offset.
        List<SelectProduct> buy = ShoppingCardManager.getManager().getBuyGoods();
        int before = buy.size();
        MainActivity a = home();
        OnekeyDingCaiFragment k = oneKey(a, R.id.ibtn_akeysetdishbtn);
        plus(k, 1);
        tap(k.getView().findViewById(R.id.ding_cai_control_submit));
        assertTrue(!waitTop(a, PayFragment.class).getArguments().getBoolean("BIsCompany"));
        assertEquals(before + 1, buy.size());
        // The one line added is row 1, product 2, appended at the old end of the list.
        assertEquals(2, buy.get(before).ProductId);
    }

    @Test
    public void saleItemIsLimitedToOne() {
        MainActivity a = home();
        final OnekeyDingCaiFragment k = oneKey(a, R.id.ibtn_akeysetdishbtn);
        ListView categories = (ListView) k.getView().findViewById(R.id.ding_cai_control_listview1);
        // Category row 5 starts with 西红柿, checked by the wait below.
        categories.getChildAt(5).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "西红柿".equals(text(products(k).getChildAt(0), R.id.dingcai_listview2_item_name)), 5));
        plus(k, 0);
        plus(k, 0);
        // The second + is ignored: the count stays 1 and the total stays at one unit.
        assertEquals("1", text(products(k).getChildAt(0), R.id.dingcai_listview2_item_count));
        assertEquals("¥1.99", text(k.getView(), R.id.ding_cai_control_shopping_card_money));
    }

    @Test
    public void companyOrderingShowsGoodGoodsAndDropsWhatIsGone() {
        MainActivity a = home();
        OnekeyDingCaiFragment k = oneKey(a, R.id.ibtn_corporatecustomersbtn);
        plus(k, 0);
        plus(k, 1);
        // Opens the good-goods panel, which must list products, 黄心土豆 among them.
        k.getView().findViewById(R.id.ding_cai_control_haohuo).performClick();
        final ListView good = (ListView) k.getView().findViewById(R.id.haohuo_layout_listview);
        assertTrue(AppTestSupport.waitFor(() -> good.getChildCount() > 0 && AppTestSupport.screenText(a).contains("黄心土豆"), 5));
        a.getSupportFragmentManager().popBackStackImmediate();
        JSONObject spinach = null;
        // Sets product 2's stock to 0 on the server. If no product has Id 2, spinach stays null
        // and the put throws.
        for (Object o : shop.products) if (((JSONObject) o).getIntValue("Id") == 2) spinach = (JSONObject) o;
        spinach.put("Number", 0);
        k = oneKey(a, R.id.ibtn_corporatecustomersbtn);
        final View root = k.getView();
        // On reopening, the company lines chosen before come back without product 2, so one line
        // and its total remain.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(root, R.id.ding_cai_control_card_count)), 5));
        assertEquals("¥2.50", text(root, R.id.ding_cai_control_shopping_card_money));
        // the company path goes to checkout with the line marked as the company's
        tap(root.findViewById(R.id.ding_cai_control_submit));
        assertTrue(waitTop(a, PayFragment.class).getArguments().getBoolean("BIsCompany"));
        List<SelectProduct> buy = ShoppingCardManager.getManager().getBuyGoods();
        assertEquals(1, buy.get(buy.size() - 1).ProductId);
        assertEquals(1, buy.get(buy.size() - 1).IsCompany);
    }

    @Test
    public void oneKeyOrderingComesBackWhenTheActivityIsRebuilt() {
        MainActivity a = home();
        oneKey(a, R.id.ibtn_akeysetdishbtn);
        a.recreate();
        // recreate replaces the activity, so the fragment is looked up on MainActivity.Instance
        // and not on the old reference a.
        AppTestSupport.settle();
        assertNotNull(AppTestSupport.fragment(MainActivity.Instance, OnekeyDingCaiFragment.class));
    }

    @Test
    public void leavingThisWeekStopsItsCarousel() {
        // with a second advert of the week the carousel switches by itself
        shop.adverts.add(JSONObject.parseObject("{\"Slot\":\"week\",\"Title\":\"本周特惠\",\"ShowImage\":\"/Upload/Adverts/week1.png\","
                + "\"Description\":\"\",\"Content\":\"\",\"JumpType\":0,\"JumpTypeID\":0,\"productType\":1,\"ProductName\":\"\"}"));
        MainActivity a = home();
        AppTestSupport.settle();
        // Counted after the home tab has settled, so home's own scheduled tasks are in the
        // baseline and only the week screen's task is compared.
        int timers = ScheduledTaskManager.getScheduledService().getQueue().size();
        tap(a.findViewById(R.id.ibtn_thisweeknewdishesbtn));
        ThisWeekNewCai w = waitTop(a, ThisWeekNewCai.class);
        AppTestSupport.settle();
        assertEquals(timers + 1, ScheduledTaskManager.getScheduledService().getQueue().size());
        w.clickBack();
        AppTestSupport.settle();
        assertEquals(timers, ScheduledTaskManager.getScheduledService().getQueue().size());
    }

    @Test
    public void thisWeekListsTheServersNewDishes() {
        MainActivity a = home();
        tap(a.findViewById(R.id.ibtn_thisweeknewdishesbtn));
        ThisWeekNewCai w = waitTop(a, ThisWeekNewCai.class);
        final RecyclerView grid = (RecyclerView) w.getView().findViewById(R.id.this_week_recyclerview);
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 5));
        // Three new dishes. The third row's name and cartNum(4) show it is product 4.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("胡萝卜", text(grid.getChildAt(2), R.id.this_week_name));
        final int had = cartNum(4);
        // A tap on the row's cart button adds one to the server cart and confirms with a toast.
        grid.getChildAt(2).findViewById(R.id.this_week_addcar).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "添加购物车成功~".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(had + 1, cartNum(4));
        // the week's advert carries HTML content: it opens in the advert screen's WebView
        final ViewPager adverts = (ViewPager) w.getView().findViewById(R.id.adv_pager);
        assertTrue(AppTestSupport.waitFor(() -> adverts.getChildCount() > 0, 5));
        tap(adverts.getChildAt(0));
        AdvertInfoFragment info = waitTop(a, AdvertInfoFragment.class);
        // The WebView's last loaded data must be exactly the advert's content text.
        assertEquals("本周新品菠菜、胡萝卜",
                shadowOf((android.webkit.WebView) info.getView().findViewById(R.id.advert_info)).getLastLoadData().data);
    }

    @Test
    public void preferencesShowTheActivityAndOpenCoupons() {
        MainActivity a = home();
        tap(a.findViewById(R.id.ibtn_promotionsbtn));
        final PreferenceFragment p = waitTop(a, PreferenceFragment.class);
        assertTrue(AppTestSupport.waitFor(() -> "以上活动截止日期：每天12:00前下单当日送达"
                .equals(text(p.getView(), R.id.preference_twelve)), 5));
        tap(p.getView().findViewById(R.id.preference_coupon));
        waitTop(a, CouponFragment.class);
    }

    @Test
    public void familyPackageShowsItsInfoAndGoesToCartAndCheckout() {
        MainActivity a = home();
        tap(a.findViewById(R.id.ibtn_familypackagebtn));
        FamliyFragment f = waitTop(a, FamliyFragment.class);
        final ListView list = (ListView) f.getView().findViewById(R.id.famliy_listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0, 5));
        // Two packages in the adapter, the first of which is opened.
        assertEquals(2, list.getAdapter().getCount());
        tap(list.getChildAt(0));
        final FamliyInfoFragment info = waitTop(a, FamliyInfoFragment.class);
        assertTrue(AppTestSupport.waitFor(() -> "20".equals(text(info.getView(), R.id.Surplus_fenshu1)), 5));
        assertTrue(AppTestSupport.screenText(a).contains("三口之家套餐"));
        // The prices are shown as float text, so whole amounts end in ".0".
        assertEquals("58.0", text(info.getView(), R.id.famliyInfo_ShopPirce));
        assertEquals("68.0", text(info.getView(), R.id.famliyInfo_marketPirce));
        final int had = cartNum(7);
        tap(info.getView().findViewById(R.id.famliy_add_car));
        // Add-to-cart goes to the server cart, which is polled because the request is
        // asynchronous.
        assertTrue(AppTestSupport.waitFor(() -> cartNum(7) == had + 1, 5));
        tap(info.getView().findViewById(R.id.famliy_shopquick));
        // Quick buy goes to checkout with the family flag and appends the package, product 7 with
        // its thumbnail path, to the buy list.
        assertTrue(waitTop(a, PayFragment.class).getArguments().getBoolean("BisFamily"));
        List<SelectProduct> goods = ShoppingCardManager.getManager().getBuyGoods();
        SelectProduct buy = goods.get(goods.size() - 1);
        assertEquals(7, buy.ProductId);
        assertEquals("/Upload/Products/thumbS/family3.png", buy.Image);
    }
}
