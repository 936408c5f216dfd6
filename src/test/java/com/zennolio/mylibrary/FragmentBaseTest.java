/*
 * A Robolectric test of the library's fragment bases in the TestSegmentActivity host. It checks
 * that the first segment page filled its view, then opens a TestRefreshFragment and checks its
 * layout and list.
 */
package com.zennolio.mylibrary;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.mylibrary.Activity.TestSegmentActivity;
import com.zennolio.mylibrary.Fragment.TestRefreshFragment;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentBaseTest {

    @Test
    public void segmentDemoShowsItsPagesAndABarFragmentGetsBarContentAndViewData() {
        TestSegmentActivity activity = Robolectric.buildActivity(TestSegmentActivity.class).setup().get();
        // Fragment transactions and posted work run only when the main looper is idled, so the
        // page's view is filled after this.
        shadowOf(Looper.getMainLooper()).idle();
        // the first page's setViewData wrote into its view
        assertEquals("Test1", ((TextView) activity.findViewById(R.id.segment_test)).getText().toString());

        // a BaseCustomBarFragment subclass opened in the same host: bar above, content below,
        // and setViewData has built the list adapter on the created view
        TestRefreshFragment fragment = new TestRefreshFragment();
        activity.OpenFragment(fragment);
        // OpenFragment's transaction is likewise applied only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) fragment.getView();
        // The fragment's root holds the action bar as child 0 and its content as child 1.
        assertTrue(root.getChildAt(0) instanceof DefaultActionBar);
        assertEquals("下拉刷新 上啦加载更多",
                ((TextView) root.getChildAt(0).findViewById(R.id.actionbar_title)).getText().toString());
        ListView list = (ListView) root.getChildAt(1).findViewById(R.id.listview);
        // 105 is the number of rows the fragment's setViewData gives its list adapter.
        assertEquals(105, list.getAdapter().getCount());
    }
}
