/*
 * Builds a bare fragment with a default action bar and the distribution layout, keeping the
 * inflated root in mRootView; no views are configured.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class TestFragment extends BaseCustomBarFragment {
	
	@Override
	protected BaseActionBar getCustomActionBar() {
		return new DefaultActionBar(getActivity());
	}

	@Override
	protected void setViewData() {
		
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root's layout params are not applied
		// from any container.
		mRootView = inflater.inflate(R.layout.distribution_layout, null, false);
		return mRootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	
	View mRootView;
	

}
