/*
 * Robolectric tests of the home tab (MainScrollFragment), both logged out and logged in by the
 * auto login started from a saved phone and password. openHome is the shared entry. It marks the
 * guide as seen and saves the credentials, then runs SplashActivity through StartTest.splash to
 * get the intent it would start. It builds MainActivity from that intent and waits until the tab
 * has a store id and hot-list rows. Expected values come from the server's data where possible:
 * hot(null) for the hot list, and topAdverts and topPages for the carousel. openHome, home and
 * text are package-private statics, so other tests in the package can call them.
 */
package com.elvenex.youcai.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.common.ToolUtil;
import com.elvenex.youcai.ui.Fragment.AddAddressFragment;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.activity.SplashActivity;
import com.elvenex.youcai.ui.view.BadgeView;
import com.ypy.eventbus.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.elvenex.youcai.AppTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, logged out and logged in by auto login from the saved phone and password. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    static ActivityController<MainActivity> openHome(String phone, String pass) {
        return openHome(phone, pass, () -> { });
    }

    /**
     * Starts from SplashActivity (guide seen) with the phone and password saved (none for null), runs afterSplash,
     * and returns MainActivity once the home tab has its store and its hot list.
     */
    static ActivityController<MainActivity> openHome(String phone, String pass, Runnable afterSplash) {
        // Setting "splash_activity" to "false" in "my_pref" is what tells the splash the guide was
        // seen. A null phone saves no credentials, so the run stays logged out.
        Context app = RuntimeEnvironment.getApplication();
        ToolUtil.setVersion(app);
        app.getSharedPreferences("my_pref", 0).edit().putString("splash_activity", "false").commit();
        if (phone != null) AppPreference.setUserInfo(app, phone, pass);
        Intent next = StartTest.splash(Robolectric.buildActivity(SplashActivity.class));
        // Runs after the splash has decided where to go but before MainActivity exists, so a
        // caller can change state in between.
        afterSplash.run();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainScrollFragment home = home(c.get());
        RecyclerView hot = (RecyclerView) c.get().findViewById(R.id.recycler_mainmain);
        // StoreId leaves 0 in both cases: logged out it becomes -10, logged in it becomes the
        // user's store. So the wait ends either way, after at most 10 seconds.
        assertTrue(AppTestSupport.waitFor(() -> home.StoreId != 0 && hot.getChildCount() > 0, 10));
        return c;
    }

    /**
     * Fragment 0 of MainActivity is the home tab.
     */
    static MainScrollFragment home(MainActivity main) {
        return (MainScrollFragment) main.getFragments()[0];
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The hot list: shown in the grid, or the server's (hot products, at most 9) when main is null. */
    private static List<String> hot(MainActivity main) {
        List<String> names = new ArrayList<String>();
        RecyclerView grid = main == null ? null : (RecyclerView) main.findViewById(R.id.recycler_mainmain);
        if (grid != null) for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_itemhtdishestitle)).getText().toString());
        else for (Object o : AppTestSupport.server().shop().products) {
            JSONObject p = (JSONObject) o;
            if (p.getJSONArray("Tags") != null && p.getJSONArray("Tags").contains("hot") && names.size() < 9)
                names.add(p.getString("Name"));
        }
        return names;
    }

    /**
     * Counts adverts in the "top" slot, whatever their order.
     */
    private static long topAdverts() {
        return AppTestSupport.server().shop().adverts.stream().filter(o -> "top".equals(((JSONObject) o).getString("Slot"))).count();
    }

    /** The carousel's pages for the top adverts: two adverts are made twice, so that the pages on both sides differ. */
    private static long topPages() {
        return topAdverts() == 2 ? 4 : topAdverts();
    }

    @Test
    public void loggedOutTheBarAsksForANeighbourhoodAndTapsGoToLogin() {
        ActivityController<MainActivity> c = openHome(null, null);
        MainActivity main = c.get();
        // -10 is the store id the tab keeps when no one is logged in.
        assertEquals(-10, home(main).StoreId);
        assertEquals("城市", text(main, R.id.main_city));
        assertEquals("+请选择小区", text(main, R.id.main_title));
        assertEquals(hot(null), hot(main));

        ((RecyclerView) main.findViewById(R.id.recycler_mainmain)).getChildAt(0).performClick();
        // Logged out, a hot product opens LoginActivity instead of details.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoLoginShowsTheUsersStoreAndAProductTapOpensItsDetails() {
        ActivityController<MainActivity> c = openHome("13800000001", "123456");
        MainActivity main = c.get();
        MainScrollFragment home = home(main);
        assertEquals(4, home.StoreId);
        assertEquals("杭州市", text(main, R.id.main_city));
        assertEquals("翠苑一区", text(main, R.id.main_title));
        assertEquals(hot(null), hot(main));
        // The carousel's pages are built after the first wait ends, so their count is polled
        // separately.
        assertTrue(AppTestSupport.waitFor(() -> home.control != null && home.control.mItems.size() == topPages(), 5));
        ViewGroup coupon = (ViewGroup) main.findViewById(R.id.ivbtn_tabview2).getParent();
        // The coupon badge is added as the last child of the coupon button's parent.
        assertTrue(AppTestSupport.waitFor(() -> coupon.getChildAt(coupon.getChildCount() - 1) instanceof BadgeView, 5));

        AppTestSupport.tap(((RecyclerView) main.findViewById(R.id.recycler_mainmain)).getChildAt(0));
        assertTrue(AppTestSupport.waitFor(() -> top(main) instanceof ProductdetailsFragment
                && hot(null).get(0).equals(text(main, R.id.tv_pdetailsname)), 10));
        main.getSupportFragmentManager().popBackStackImmediate();

        // the title opens the personal address form
        AppTestSupport.tap(main.findViewById(R.id.main_title));
        AppTestSupport.waitFor(() -> top(main) instanceof AddAddressFragment, 5);
        // The default -1 keeps a missing IsCompany argument from passing as 0.
        assertEquals(0, top(main).getArguments().getInt("IsCompany", -1));
        main.getSupportFragmentManager().popBackStackImmediate();

        // the bottom advert opens the package it names
        AppTestSupport.tap(main.findViewById(R.id.iv_mainbottom));
        // Follows the bottom advert's JumpTypeID to the product with that Id. The screen must then
        // show that product's name. findFirst().get() throws if the server has no bottom advert or
        // no such product.
        int id = ((JSONObject) AppTestSupport.server().shop().adverts.stream()
                .filter(o -> "bottom".equals(((JSONObject) o).getString("Slot"))).findFirst().get()).getIntValue("JumpTypeID");
        String pack = AppTestSupport.server().shop().products.stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("Id") == id).findFirst().get().getString("Name");
        assertTrue(AppTestSupport.waitFor(() -> top(main) instanceof FamliyInfoFragment
                && AppTestSupport.screenText(main).contains(pack), 10));
        main.getSupportFragmentManager().popBackStackImmediate();

        // a new address reloads the tab
        AppTestSupport.server().shop().addresses.getJSONObject(0).put("RegionId", 102);
        EventBus.getDefault().post(new AddressValue());
        assertTrue(AppTestSupport.waitFor(() -> "文新小区".equals(text(main, R.id.main_title)), 10));
    }

    @Test
    public void withTwoAdvertsThePagesOnBothSidesOfTheShownOneHaveTheirOwnViews() {
        MainActivity main = openHome("13800000001", "123456").get();
        assertEquals(2, topAdverts());
        assertTrue(AppTestSupport.waitFor(() -> home(main).control != null, 5));
        ViewPager pager = (ViewPager) main.findViewById(R.id.carouselviewPager);
        int shown = pager.getCurrentItem();
        // the pager asks for the page before and the page after the shown one; one view cannot be in both places
        assertNotSame(pager.getAdapter().instantiateItem(pager, shown - 1), pager.getAdapter().instantiateItem(pager, shown + 1));
    }

    @Test
    public void aUserWithoutAPersonalAddressIsSentToAddOne() {
        ActivityController<MainActivity> c = openHome("13800000002", "654321");
        MainActivity main = c.get();
        // This saved login gives user 2, who has no personal address.
        assertEquals("2", UserManager.getUserInfo().getUid());
        assertEquals("+请选择小区", text(main, R.id.main_title));
        ((RecyclerView) main.findViewById(R.id.recycler_mainmain)).getChildAt(0).performClick();
        // Logged in without an address, a hot product leads to the address form and not to
        // details.
        assertTrue(AppTestSupport.waitFor(() -> top(main) instanceof AddAddressFragment, 5));
    }

    @Test
    public void shownAgainOfflineTheTabTakesTheAdvertsFromItsCache() {
        ActivityController<MainActivity> c = openHome("13800000001", "123456");
        MainActivity main = c.get();
        MainScrollFragment home = home(main);
        assertTrue(AppTestSupport.waitFor(() -> home.control != null && home.control.mItems.size() == topPages(), 5));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ivbtn_tabview3).getParent();
        // Child 3 of the tab bar is the user tab. Switching away first lets the home tab be shown
        // again later.
        tabs.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // A null active network makes the app see no connection when the home tab comes back.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.layout_viewpager_index);
        // The carousel keeps its topPages pages and the dot row keeps one dot per advert,
        // topAdverts, not one per page.
        assertTrue(AppTestSupport.waitFor(() -> !home.isHidden() && home.control.mItems.size() == topPages()
                && dots.getChildCount() == topAdverts(), 5));
    }
}
