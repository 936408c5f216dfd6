/*
 * Base fragment for a tabbed ViewPager screen under the default action bar. onViewCreated finds
 * the tab strip, pager and error layout, builds a state adapter over the child fragment manager,
 * lets subclasses set the page limit and register pages, then applies any stored tab colors. The
 * color setters work before or after the view exists: they apply at once when the strip is
 * present, and they also store the value for onViewCreated.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.mylibrary.Adapter.ViewPageFragmentStateAdapter;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.EmptyLayout;
import com.zennolio.mylibrary.View.PagerSlidingTabStrip;

public abstract class BaseViewPagerFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {
    protected PagerSlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;
    protected ViewPageFragmentStateAdapter mTabsAdapter;
    protected EmptyLayout mErrorLayout;
    /**
     * 0 means unset, so fully transparent black (0) can never be applied as a tab color.
     */
    private int TextNoramlColor;
    private int TextSelectColor;

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Root = inflater.inflate(R.layout.base_viewpage_fragment, null, false);
        return Root;
    }

    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar bar = new DefaultActionBar(getActivity());
        bar.setActionBarListener(this);
        return bar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // The child manager ties the page fragments to this fragment.
        mTabsAdapter = new ViewPageFragmentStateAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
        // Runs before onSetupTabAdapter adds the pages.
        setScreenPageLimit(mViewPager);
        onSetupTabAdapter(mTabsAdapter);
        if (TextSelectColor != 0)
            mTabStrip.setSlidingBlockColor(TextSelectColor);
        if (TextNoramlColor != 0)
            mTabStrip.setTextNormalColor(TextNoramlColor);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentStateAdapter adapter);

    /**
     * Empty by default, leaving the pager's own limit.
     */
    protected void setScreenPageLimit(ViewPager view) {
    }

    //自定义Tab颜色
    protected void setIndicatorColor(int Color) {
        // Before onViewCreated the strip is null, so only the stored value is kept.
        if (mTabStrip != null)
            mTabStrip.setSlidingBlockColor(Color);
        TextSelectColor = Color;
    }

    //自定义Tab 字体Normal颜色
    protected void setNormalColor(int Color) {
        if (mTabStrip != null)
            mTabStrip.setTextNormalColor(Color);
        TextNoramlColor = Color;
    }
}
