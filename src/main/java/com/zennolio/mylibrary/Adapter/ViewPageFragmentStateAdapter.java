/*
 * Backs a ViewPager with fragments made from class and argument pairs. The constructor sets itself
 * on the pager and binds the pager to the tab strip, so each later addTab refreshes both the pages
 * and the strip's titles from mTabs.
 */
package com.zennolio.mylibrary.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zennolio.mylibrary.View.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with a title tab each; it sets itself on the pager and binds the strip.
 */
public class ViewPageFragmentStateAdapter extends FragmentStatePagerAdapter {
    private final ViewPager mPager;
    private final PagerSlidingTabStrip mTabStrip;
    private final List<TabInfo> mTabs = new ArrayList<>();

    public ViewPageFragmentStateAdapter(FragmentManager fm, PagerSlidingTabStrip strip, ViewPager pager) {
        super(fm);
        mPager = pager;
        mTabStrip = strip;
        pager.setAdapter(this);
        strip.setViewPager(pager);
    }

    /**
     * Each call adds one page at the end; for example, three calls give pages 0 to 2, with titles
     * in the order of the calls.
     */
    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(title, clss, args));
        notifyDataSetChanged();
        mTabStrip.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment each time the pager asks; FragmentStatePagerAdapter asks only when
        // it holds no fragment for that page, and gives a remade one its saved state.
        TabInfo info = mTabs.get(position);
        return Fragment.instantiate(mPager.getContext(), info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    private static final class TabInfo {
        final String title;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String title, Class<?> clss, Bundle args) {
            this.title = title;
            this.clss = clss;
            this.args = args;
        }
    }
}
