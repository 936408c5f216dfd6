/*
 * Test subclass of BaseTabsActivity that only supplies five fragments, the four TestBaseFragment
 * pages followed by a switchViewFragment. It leaves InitViewData empty, returns 0 as the status
 * bar color and null as the tab view, so BaseTabsActivity's handling of those values decides the
 * screen's look.
 */
package com.zennolio.mylibrary.Activity;

import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.TestBaseFragment1;
import com.zennolio.mylibrary.Fragment.TestBaseFragment2;
import com.zennolio.mylibrary.Fragment.TestBaseFragment3;
import com.zennolio.mylibrary.Fragment.TestBaseFragment4;
import com.zennolio.mylibrary.Fragment.switchViewFragment;
import com.zennolio.mylibrary.View.TabView;

public class TestTabActivity extends BaseTabsActivity
{


    @Override
    protected void InitViewData()
    {

    }

    @Override
    protected int getStatusBarColor()
    {
        return 0;
    }

    @Override
    protected TabView getTabView()
    {
        return null;
    }

    @Override
    protected BaseFragment[] getSegmentFragments()
    {
        // New instances on every call, in tab order.
        BaseFragment[] s = {
                new TestBaseFragment1(),
                new TestBaseFragment2(),
                new TestBaseFragment3(),
                new TestBaseFragment4(),
                new switchViewFragment()
        };
        return s;
    }

}
