/*
 * Demo slide-to-close screen that builds its own DefaultActionBar with this fragment as its
 * listener. The title and the button visibility come from the overrides here. Both Hide and the
 * back click call CloseFragment on the host TestCustomActionBarActivity. setViewData writes the
 * formatted image cache size onto the Segment button.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennolio.mylibrary.Activity.TestCustomActionBarActivity;
import com.zennolio.mylibrary.Mananger.ImageManager;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class TestSlideBarFragment extends BaseSlideBarFarament implements DefaultActionBar.ActionBarListener
{
	private Button Segment;

	// **************************************** override Method **************************************** //

	@Override
	protected BaseActionBar getCustomActionBar()
	{
		DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
		// Registering this fragment as the listener routes the action bar's callbacks to the
		// overrides below.
		defaultActionBar.setActionBarListener(this);
		return defaultActionBar;
	}

	@Override
	protected void setViewData()
	{
		super.setViewData();
		// Any failure while reading the cache size is only printed, and the button keeps its
		// previous text.
		try
		{
			Segment.setText("容量   " + ImageManager.getFormetCacheSize());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.hhhhhh, null, false);
	}

	/**
	 * Requires the host to be a TestCustomActionBarActivity, otherwise the cast throws a
	 * ClassCastException; clickBack has the same requirement.
	 */
	@Override
	public void Hide()
	{
		((TestCustomActionBarActivity) getActivity()).CloseFragment();
	}

	@Override
	public String getActionBarTitle()
	{
		return "滑动关闭界面";
	}

	@Override
	public void clickSearch()
	{

	}

	@Override
	public void clickBack()
	{
		((TestCustomActionBarActivity) getActivity()).CloseFragment();
	}

	@Override
	public boolean hideSearch()
	{
		// On this screen search is hidden, the back button is shown, and clickSearch does nothing.
		return true;
	}

	@Override
	public boolean hideBack()
	{
		return false;
	}
}
