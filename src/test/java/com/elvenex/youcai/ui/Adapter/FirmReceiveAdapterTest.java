/*
 * A Robolectric test that builds a FirmReceiveAdapter over two delivery options and clicks their
 * check boxes. It checks that the options act as a single choice that can be undone, and that the
 * choice is mirrored in ReceverAddressManager's static selection.
 */
package com.elvenex.youcai.ui.Adapter;

import android.app.Activity;
import android.app.Application;

import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Entity.Manager.ReceverAddressManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.view.LinearListView;
import com.elvenex.youcai.ui.view.customCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A plain Application is used, so the app's own application class does not run at startup.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class FirmReceiveAdapterTest {

    private static Distribution option(int id, String name) {
        Distribution d = new Distribution();
        d.ID = id;
        d.Name = name;
        return d;
    }

    @Test
    public void tappingAnotherOptionUnchecksTheFirstAndTappingItAgainClearsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearListView list = new LinearListView(activity, null);
        Distribution first = option(1, "自提"), second = option(2, "配送");
        // The adapter's reference is dropped, because the adapter fills the list itself with one
        // row per option in order; the test relies on rows 0 and 1 matching first and second.
        new FirmReceiveAdapter(activity, list, Arrays.asList(first, second));
        customCheckBox box1 = (customCheckBox) list.getChildAt(0).findViewById(R.id.pay_fragment_layout_receive_check);
        customCheckBox box2 = (customCheckBox) list.getChildAt(1).findViewById(R.id.pay_fragment_layout_receive_check);

        box1.performClick();
        assertTrue(box1.isChecked());
        // The selection lives in a static manager, so it persists across tests in the same JVM.
        assertSame(first, ReceverAddressManager.getSelectDistribution());

        box2.performClick();
        assertFalse(box1.isChecked());
        assertTrue(box2.isChecked());
        assertSame(second, ReceverAddressManager.getSelectDistribution());

        // Tapping the checked box again unchecks it and clears the selection to null.
        box2.performClick();
        assertFalse(box2.isChecked());
        assertNull(ReceverAddressManager.getSelectDistribution());
    }
}
