/*
 * Demo pager screen that registers four fixed child-fragment tabs and keeps them all alive off
 * screen. Its action bar has a title, a visible back button and hidden search, and both clicks are
 * ignored.
 */
package com.zennolio.mylibrary.Fragment;

import android.support.v4.view.ViewPager;

import com.zennolio.mylibrary.Adapter.ViewPageFragmentStateAdapter;

public class TestViewPagerFragment extends BaseViewPagerFragment
{

	// **************************************** override Method **************************************** //

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentStateAdapter adapter)
	{
		// Tabs are added in display order, each with an empty second string and null as its last
		// argument.
		adapter.addTab("第一页", "", TestBaseFragment1.class, null);
		adapter.addTab("第二页", "", TestBaseFragment2.class, null);
		adapter.addTab("第三页", "", TestBaseFragment3.class, null);
		adapter.addTab("第四页", "", TestBaseFragment4.class, null);
	}

	@Override
	protected void setScreenPageLimit(ViewPager view)
	{
		// With four pages, no page has more than three neighbours, so a limit of 20 means no page
		// is ever dropped while the pager lives.
		view.setOffscreenPageLimit(20);
	}

	@Override
	protected void setViewData()
	{
	}

	@Override
	public String getActionBarTitle()
	{
		return "ViewPager  11";
	}

	@Override
	public void clickSearch()
	{

	}

	@Override
	public void clickBack()
	{

	}

	@Override
	public boolean hideSearch()
	{
		return true;
	}

	@Override
	public boolean hideBack()
	{
		return false;
	}
}
