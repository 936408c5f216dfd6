/*
 * Holds app-wide values read from other classes: the app version, a banner height, the SD-card
 * directory and the WeChat pay identifiers.
 */
package com.elvenex.youcai.common;

import android.os.Environment;

import java.io.File;

public class Constant {

	/** The app's version, compared with the server's AppInfo.Version. */
	public static double AppVersion = 1.0;

	/** Height of a 2:1 banner: half the screen width, set at start by myApplication. */
	public static int ScreenWidth2_1;

	/** The app's own directory on the SD card, ending with the separator. */
	public static String Path = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "youcai" + File.separator;

	public static class Wx {
		/**
		 * Used both to create and register the WeChat API and as appid in the signed order and pay
		 * request.
		 */
		public static final String APP_ID = "YOUR_WECHAT_APP_ID";
		/** Merchant id and API key of WeChat pay. */
		public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
		public static final String API_KEY = "YOUR_WECHAT_API_KEY";
	}
}
