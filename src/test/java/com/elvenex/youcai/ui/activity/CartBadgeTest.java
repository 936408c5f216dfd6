package com.elvenex.youcai.ui.activity;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.zennolio.mylibrary.View.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartBadgeTest {

    @Test
    public void eachNewCartCountMovesTheOneBadgeInsteadOfWrappingTheTabAgain() {
        AppTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cartTab = activity.findViewById(R.id.ivbtn_tabview3);
        activity.setShoppingCardNumner("3");
        activity.setShoppingCardNumner("5");
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout wrapper = (FrameLayout) cartTab.getParent();
        assertTrue(wrapper.getParent() instanceof TabView);
        assertEquals(2, wrapper.getChildCount());
        assertSame(cartTab, wrapper.getChildAt(0));
        assertEquals(5, activity.getShoppingCardNumner());
    }
}
