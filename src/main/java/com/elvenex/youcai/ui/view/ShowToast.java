/*
 * Posts each message to the main looper, where one shared Toast is made the first time and after
 * that only has its text replaced before it is shown.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toast that reuses one Toast, so a new message replaces the one showing. Callable from any
 * thread: the toast is shown on the main looper.
 */
public class ShowToast {

	private static Toast mToast;
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public static void showShort(final Context context, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					// The application context is used because the toast is kept in a static field.
					mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(msg);
				}
				mToast.show();
			}
		});
	}
}
