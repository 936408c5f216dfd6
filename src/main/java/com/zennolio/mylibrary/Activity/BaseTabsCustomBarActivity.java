/*
 * Fills the three abstract hooks of BaseCustomActionBarActivity with null for the bar and root
 * view and 0 for the background colour.
 */
package com.zennolio.mylibrary.Activity;

import android.view.View;

import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;

public class BaseTabsCustomBarActivity extends BaseCustomActionBarActivity {

	@Override
	protected BaseActionBar getCustomActionBar() {
		return null;
	}

	@Override
	protected int getBackgroundColor() {
		return 0;
	}

	@Override
	protected View getRootView() {
		return null;
	}

}
