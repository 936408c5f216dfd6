/*
 * A broadcast receiver whose onReceive takes no action on any intent it gets.
 */
package com.elvenex.youcai.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TextChangeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
