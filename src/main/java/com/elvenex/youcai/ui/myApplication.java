/*
 * Runs once at start-up through the library's InitApplication hook and stores the application
 * context statically for code that has none.
 */
package com.elvenex.youcai.ui;

import android.content.Context;

import com.elvenex.youcai.common.Constant;
import com.zennolio.mylibrary.BaseApplication;

/**
 * The application: keeps its context for the tasks and the cache, and sets the banner height
 * from the screen width.
 */
public class myApplication extends BaseApplication {

	public static Context mContext;

	@Override
	protected void InitApplication() {
		mContext = getApplicationContext();
		// Half the screen width in pixels: 1080 gives 540, and integer division drops the odd
		// pixel of an odd width.
		Constant.ScreenWidth2_1 = getResources().getDisplayMetrics().widthPixels / 2;
	}
}
