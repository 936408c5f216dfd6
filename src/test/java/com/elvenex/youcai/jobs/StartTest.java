package com.elvenex.youcai.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.elvenex.youcai.ui.activity.GudioViewActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.activity.SplashActivity;
import com.elvenex.youcai.ui.view.Popup.ClearPopup;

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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch from SplashActivity, first run through the guide, later runs, and no network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit creates a fresh test instance, and so a fresh rule from AppTestSupport.freshStart, for
     * each test method.
     */
    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /** Launches the splash, gives it focus and runs its 2 s start; returns what it opened (null for nothing). */
    static Intent splash(ActivityController<SplashActivity> c) {
        // Robolectric's setup() creates, starts and resumes the activity but never gives its
        // window focus, so focus is delivered by hand; both tests depend on the splash's timed
        // start following it.
        c.setup().get().onWindowFocusChanged(true);
        // This runs every task due on the main looper within the next 2 s, including the report
        // LocationClient.start() posts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The started intent is taken from the shadow's queue, so a second call returns the next
        // one, or null when nothing was started.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsStraightToMain() {
        AppTestSupport.server();
        // MainScrollFragment.city is static and outlives this test, so it is saved here and
        // restored in the finally block.
        String city = MainScrollFragment.city;
        BDLocation fix = new BDLocation();
        fix.setLocType(61);
        fix.setCity("宁波市");
        LocationClient.setDeviceLocation(fix);
        try {
            Intent next = splash(Robolectric.buildActivity(SplashActivity.class));
            assertEquals(GudioViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("宁波市", MainScrollFragment.city);
        } finally {
            LocationClient.setDeviceLocation(new BDLocation());
            MainScrollFragment.city = city;
        }

        // Robolectric only records the guide intent and never launches it, so the guide is built
        // here.
        Activity guide = Robolectric.buildActivity(GudioViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.v4_viewpager);
        // pages are added to the pager in order as it moves on
        Set<View> pages = new LinkedHashSet<View>();
        // The ViewPager keeps only the pages near its current item as children, so each page is
        // selected and the looper idled before the children are collected; the LinkedHashSet keeps
        // the order of first appearance and drops pages seen twice.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        }
        List<Integer> images = new ArrayList<Integer>();
        for (View v : pages)
            if (v instanceof ImageView) images.add(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
        assertArrayEquals(new Object[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4},
                images.toArray());
        guide.findViewById(R.id.quick_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // a later run skips the guide
        Intent next = splash(Robolectric.buildActivity(SplashActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutNetworkThePopupClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active NetworkInfo the app's connectivity check sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class);
        // null means the splash started nothing within its 2 s.
        assertNull(splash(c));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // This cast fails unless the latest popup is a ClearPopup; mRoot and vSubmit are fields of
        // that class.
        ClearPopup clear = (ClearPopup) popup;
        assertEquals("请检查网络~重启App",
                ((android.widget.TextView) clear.mRoot.findViewById(R.id.clear_shopping_card_popup_message)).getText().toString());
        clear.vSubmit.performClick();
        assertTrue(c.get().isFinishing());
    }
}
