/*
 * Robolectric tests of the coupons tab, run against the in-process shop server. Before every test,
 * setUp rewrites the coupon list for users 1 and 2, so each test starts from two current coupons
 * and one history coupon for user 1 and none for user 2. Each test then logs in, opens tab 1 and
 * waits until both segment titles show the counts the server returns. After that it checks the
 * rows of the current list and the history list. The helpers read through the field main, so
 * couponsTab must run before title, and before any check on the screen.
 */
package com.elvenex.youcai.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.Event.UpdataUserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.CouponFragment;
import com.elvenex.youcai.ui.Fragment.CouponHistoryFragment;
import com.elvenex.youcai.ui.Fragment.MyCouponCurrListFragment;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.ypy.eventbus.EventBus;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupons tab, its two segments and their counts. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * Taken from the shared server in setUp, so tests can add coupons to the server that the app
     * then reads.
     */
    private ShopApi shop;
    /**
     * Assigned only by couponsTab; title and the screen-text checks read through it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        shop = AppTestSupport.server().shop();
        userOneCoupons(shop);
    }

    /** User 1's coupons as the tests read them: two current, one in the history; none for user 2. */
    static void userOneCoupons(ShopApi shop) {
        // Removing every coupon with a Uid of 2 or less makes the seed repeatable, because coupons
        // left from an earlier test would raise the counts. It is also why user 2 ends up with no
        // coupons at all.
        shop.coupons.removeIf(c -> ((JSONObject) c).getIntValue("Uid") <= 2);
        shop.coupons.add(coupon(1, 1, 5));
        shop.coupons.add(coupon(2, 1, 10));
        // Only this coupon has IsHistory and State set to 1, so it is the one row of the history
        // segment. Its ActivateTime differs from the default so that the history test can find it
        // on screen.
        shop.coupons.add(coupon(3, 1, 5).fluentPut("ActivateTime", "2026-01-31").fluentPut("IsHistory", 1).fluentPut("State", 1));
    }

    /** The coupons tab, once its segment titles show the server's counts. */
    private CouponFragment couponsTab(String phone, String password, String titles) {
        main = AppTestSupport.login(phone, password);
        AppTestSupport.tab(main, 1);
        // Both titles are joined by one space before comparing. For example, "当前(2)" and "历史(1)"
        // give "当前(2) 历史(1)". The wait therefore ends only when both counts have arrived.
        assertTrue(AppTestSupport.waitFor(() -> titles.equals(title(0) + " " + title(1)), 10));
        return AppTestSupport.fragment(main, CouponFragment.class);
    }

    private String title(int segment) {
        // Each segment is a ViewGroup found under segment_view by its Integer tag, 0 or 1. Its
        // first child is the title TextView.
        ViewGroup s = (ViewGroup) main.findViewById(R.id.segment_view).findViewWithTag(segment);
        return ((TextView) s.getChildAt(0)).getText().toString();
    }

    private static <T extends Fragment> T segment(CouponFragment tab, Class<T> type) {
        // Returns null while that segment's fragment has not been created yet. rows treats null as
        // "not ready", so a call inside waitFor keeps polling instead of failing.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * False rather than an exception while the fragment or its view is missing, which lets waitFor
     * retry.
     */
    private static boolean rows(Fragment list, int n) {
        return list != null && list.getView() != null
                && ((ListView) list.getView().findViewById(R.id.listview)).getCount() == n;
    }

    /**
     * The defaults (IsHistory 0, State 0) make a current coupon. Callers turn it into a history
     * coupon by overriding fields with fluentPut.
     */
    private static JSONObject coupon(int id, int uid, int money) {
        return new JSONObject().fluentPut("Id", id).fluentPut("Uid", uid).fluentPut("CouponTypeId", 1)
                .fluentPut("Money", money).fluentPut("ActivateTime", "2027-06-30").fluentPut("IsHistory", 0).fluentPut("State", 0);
    }

    @Test
    public void currentAndHistoryWithCountsAndPaging() {
        // The 2 current coupons from setUp plus these 11 make 13 current and 1 history, which is
        // what the titles must read.
        for (int i = 0; i < 11; i++) shop.coupons.add(coupon(500 + i, 1, 5));
        CouponFragment tab = couponsTab("13800000001", "123456", "当前(13) 历史(1)");
        MyCouponCurrListFragment current = segment(tab, MyCouponCurrListFragment.class);
        // The first load shows 12 of the 13 rows. A pull from the bottom must bring in the 13th.
        assertTrue(AppTestSupport.waitFor(() -> rows(current, 12), 10));
        current.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertTrue(AppTestSupport.waitFor(() -> rows(current, 13), 10));

        // Tag 1 is the history segment. Its fragment may only exist after this click, which is why
        // segment() is called inside the wait.
        main.findViewById(R.id.segment_view).findViewWithTag(1).performClick();
        assertTrue(AppTestSupport.waitFor(() -> rows(segment(tab, CouponHistoryFragment.class), 1), 10));
        assertTrue(AppTestSupport.screenText(main).contains("2026-01-31"));
    }

    @Test
    public void currentListReloadsOnUserInfoUpdate() {
        CouponFragment tab = couponsTab("13800000001", "123456", "当前(2) 历史(1)");
        MyCouponCurrListFragment current = segment(tab, MyCouponCurrListFragment.class);
        assertTrue(AppTestSupport.waitFor(() -> rows(current, 2), 10));
        // This coupon is added after the list has loaded. Only the UpdataUserInfo post can make
        // the list fetch again, so a count going from 2 to 3 shows that the event triggers a
        // reload.
        shop.coupons.add(coupon(600, 1, 10));
        EventBus.getDefault().post(new UpdataUserInfo());
        assertTrue(AppTestSupport.waitFor(() -> rows(current, 3), 10));
    }

    @Test
    public void noCouponsShowsTheEmptyTip() {
        CouponFragment tab = couponsTab("13800000002", "654321", "当前(0) 历史(0)");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(main).contains("暂无数据!~"), 10));
        main.findViewById(R.id.segment_view).findViewWithTag(1).performClick();
        // The history fragment's own view is searched because the current segment's empty tip
        // alone would already satisfy a check on the whole screen.
        assertTrue(AppTestSupport.waitFor(() -> segment(tab, CouponHistoryFragment.class) != null
                && AppTestSupport.viewText(segment(tab, CouponHistoryFragment.class).getView()).contains("暂无数据!~"), 10));
    }

    @Test
    public void loggedOutOpensLogin() {
        // Called with no arguments before MainActivity is built. The test relies on this leaving
        // no logged-in user, so opening tab 1 must start LoginActivity instead of showing coupons.
        UserManager.setUserInfo();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.tab(c.get(), 1);
        // If no activity was started, next is null and the following line fails the test with an
        // exception.
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
