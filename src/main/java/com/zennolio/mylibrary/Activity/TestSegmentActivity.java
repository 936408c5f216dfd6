/*
 * Supplies BaseSegmentActivity with four test fragments and four page titles. The two arrays are
 * in matching order, so title 0 (第一页) pairs with TestBaseFragment1, and so on through the fourth
 * page.
 */
package com.zennolio.mylibrary.Activity;

import com.zennolio.mylibrary.Fragment.BaseFragment;
import com.zennolio.mylibrary.Fragment.TestBaseFragment1;
import com.zennolio.mylibrary.Fragment.TestBaseFragment2;
import com.zennolio.mylibrary.Fragment.TestBaseFragment3;
import com.zennolio.mylibrary.Fragment.TestBaseFragment4;

public class TestSegmentActivity extends BaseSegmentActivity
{

    @Override
    protected BaseFragment[] getSegmentFragments()
    {
        // New fragment instances are built on every call.
        BaseFragment[] s = {
                new TestBaseFragment1(),
                new TestBaseFragment2(),
                new TestBaseFragment3(),
                new TestBaseFragment4()
        };
        return s;
    }

    @Override
    protected String[] getSegmentTitle()
    {
        // Keep this array the same length and order as the fragment array.
        String[] titles = {
                "第一页",
                "第二页",
                "第三页",
                "第四页"
        };
        return titles;
    }
}
