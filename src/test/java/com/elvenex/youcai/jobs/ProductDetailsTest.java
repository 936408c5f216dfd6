package com.elvenex.youcai.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.ShoppingCardManager;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.OnekeyDingCaiFragment;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.Fragment.ProductReviewsFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.Fragment.ViewPagerImagesFragment;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product details opened from the home tab's hot dishes: data, praise, add to cart, buy now, reviews and images. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    private final ShopApi shop = AppTestSupport.server().shop();

    private static ActivityController<MainActivity> main;

    /** MainActivity after the saved login of user 1 has run and the home lists for its store have come. */
    static MainActivity home() {
        AppPreference.setUserInfo(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity a = main.get();
        final RecyclerView hot = (RecyclerView) a.findViewById(R.id.recycler_mainmain);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(a).contains("翠苑一区")
                && hot.getChildCount() > 0, 10));
        return a;
    }

    /** Closes the test's MainActivity, so that its screens and the managers it clears don't outlive the test. */
    @After
    public void close() {
        closeHome();
    }

    static void closeHome() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }

    /** Taps a view once the shared one-second double-tap guard has passed, and runs what it posts. */
    static void tap(View v) {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    static Fragment top(MainActivity a) {
        List<Fragment> l = a.getSupportFragmentManager().getFragments();
        return l.get(l.size() - 1);
    }

    static <T extends Fragment> T waitTop(final MainActivity a, final Class<T> c) {
        assertTrue(c.getSimpleName(), AppTestSupport.waitFor(() -> c.isInstance(top(a)) && top(a).getView() != null, 5));
        return c.cast(top(a));
    }

    /** How many of the product the server's cart list (as the cart tab asks for it) holds for user 1. */
    static int cartNum(int product) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("uid", "1");
        p.put("pageSize", "100");
        for (Object c : JSON.parseObject(AppTestSupport.server().shop().call("getshopcartlist", p, new byte[0])).getJSONArray("items"))
            if (((JSONObject) c).getIntValue("ProductId") == product) return ((JSONObject) c).getIntValue("Num");
        return 0;
    }

    private ProductdetailsFragment openFirstHotDish(MainActivity a) {
        tap(((RecyclerView) a.findViewById(R.id.recycler_mainmain)).getChildAt(0));
        final ProductdetailsFragment d = waitTop(a, ProductdetailsFragment.class);
        assertTrue(AppTestSupport.waitFor(() -> "上海青".equals(text(d, R.id.tv_pdetailsname)), 5));
        return d;
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void detailsPraiseAddToCartAndBuyNow() {
        final MainActivity a = home();
        ProductdetailsFragment d = openFirstHotDish(a);
        assertEquals("￥2.5", text(d, R.id.tv_pdetailsprice));
        assertEquals("200", text(d, R.id.tv_pdetailssurplus));
        assertEquals("500g/包", text(d, R.id.tv_pds_specification));
        assertEquals("<p>本地新鲜上海青</p>",
                shadowOf((WebView) d.getView().findViewById(R.id.web_htmlcontext)).getLastLoadData().data);
        assertEquals(View.VISIBLE, d.getView().findViewById(R.id.layout_addtocartbutton).getVisibility());

        // praise: the count on the pager goes up by one and the server keeps the praise
        ViewGroup adverts = (ViewGroup) d.getView().findViewById(R.id.layout_viewpageadverts);
        ViewGroup praise = (ViewGroup) ((ViewGroup) adverts.getChildAt(adverts.getChildCount() - 1)).getChildAt(0);
        int before = Integer.parseInt(((TextView) praise.getChildAt(1)).getText().toString());
        praise.performClick();
        assertTrue(AppTestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(String.valueOf(before + 1), ((TextView) praise.getChildAt(1)).getText().toString());
        assertTrue(shop.praises.contains("1:1"));

        // add to cart: one more of the product in the server's cart, and the badge shows the cart's count
        final int had = cartNum(1);
        tap(d.getView().findViewById(R.id.btn_addshopping));
        assertTrue(AppTestSupport.waitFor(() -> cartNum(1) == had + 1, 5));
        int sum = 0;
        for (JSONObject c : shop.cartOf(1)) if (c.getIntValue("IsCompany") == 0) sum += c.getIntValue("Num");
        final int lines = sum;
        assertTrue(AppTestSupport.waitFor(() -> a.getShoppingCardNumner() == lines, 5));
        assertEquals("添加购物车成功~", ShadowToast.getTextOfLatestToast());

        // buy now: checkout opens with the product
        List<SelectProduct> buy = ShoppingCardManager.getManager().getBuyGoods();
        int bought = buy.size();
        tap(d.getView().findViewById(R.id.btn_buynow));
        assertTrue(waitTop(a, PayFragment.class).getArguments().getBoolean("BisFamily"));
        assertEquals(bought + 1, buy.size());
        assertEquals(1, buy.get(bought).ProductId);
        assertEquals(1, buy.get(bought).SelectCount);
    }

    @Test
    public void oneKeyListOpensDetailsWithoutCartIconOrLikes() {
        MainActivity a = home();
        tap(a.findViewById(R.id.ibtn_akeysetdishbtn));
        final OnekeyDingCaiFragment k = waitTop(a, OnekeyDingCaiFragment.class);
        final ListView products = (ListView) k.getView().findViewById(R.id.ding_cai_control_listview2);
        assertTrue(AppTestSupport.waitFor(() -> products.getChildCount() > 0, 5));
        tap(products.getChildAt(0).findViewById(R.id.dingcai_listview2_item_image));
        final ProductdetailsFragment d = waitTop(a, ProductdetailsFragment.class);
        assertTrue(AppTestSupport.waitFor(() -> "上海青".equals(text(d, R.id.tv_pdetailsname)), 5));
        assertEquals(View.GONE, d.getView().findViewById(R.id.iv_addshopcart).getVisibility());
        assertEquals(View.GONE, d.getView().findViewById(R.id.id_likeproductlayout).getVisibility());
        assertEquals(View.GONE, d.getView().findViewById(R.id.layout_addtocartbutton).getVisibility());
    }

    @Test
    public void reviewsAndImagesOpen() {
        for (String m : new String[]{"很新鲜", "送得快", "还会再买"}) {
            if (!shop.reviews.toString().contains(m)) shop.reviews.add(JSON.parseObject("{ProductId:1,UId:1,OrderProId:1,"
                    + "OrderId:1,OrderNum:'1',Quality:5,Message:'" + m + "',CreateDate:'2026-12-01 10:00:00',ProductName:'上海青',"
                    + "ShowImage:'/Upload/Review/a.png,/Upload/Review/b.png',BuyTime:'2026-11-30',DeliverySpeed:4,"
                    + "Satisfaction:5,NickName:'小菜',Avatar:''}"));
        }
        int n = 0;
        for (Object r : shop.reviews) if (((JSONObject) r).getIntValue("ProductId") == 1) n++;
        final int reviews = n;
        MainActivity a = home();
        final ProductdetailsFragment d = openFirstHotDish(a);
        // the top two reviews and the count
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(reviews).equals(text(d, R.id.tv_itemevalusize)), 5));
        assertEquals(2, ((ListView) d.getView().findViewById(R.id.list_productdetails)).getAdapter().getCount());

        // the pager's image opens the image screen on it
        ViewPager pager = (ViewPager) d.getView().findViewById(R.id.carouselviewPager);
        pager.getChildAt(0).performClick();
        ViewPagerImagesFragment images = waitTop(a, ViewPagerImagesFragment.class);
        assertArrayEquals(new String[]{"/Upload/Products/p1.png"}, images.getArguments().getStringArray("showimage"));
        a.getSupportFragmentManager().popBackStackImmediate();

        // the reviews row opens all of the server's reviews; a review's photo opens its images
        tap(d.getView().findViewById(R.id.layout_pd_productreviews));
        ProductReviewsFragment list = waitTop(a, ProductReviewsFragment.class);
        final RecyclerView rv = (RecyclerView) list.getView().findViewById(R.id.recycler_discuss);
        assertTrue(AppTestSupport.waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0, 5));
        assertEquals(reviews, rv.getAdapter().getItemCount());
        View row = null;
        for (int i = 0; i < rv.getChildCount(); i++)
            if ("很新鲜".equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_item_discuss_contents)).getText().toString()))
                row = rv.getChildAt(i);
        ((ViewGroup) row.findViewById(R.id.layout_itemdiscuss_images)).getChildAt(1).performClick();
        images = waitTop(a, ViewPagerImagesFragment.class);
        assertArrayEquals(new String[]{"/Upload/Review/a.png", "/Upload/Review/b.png"},
                images.getArguments().getStringArray("showimage"));
    }
}
