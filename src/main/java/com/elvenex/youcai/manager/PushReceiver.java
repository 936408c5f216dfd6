/*
 * Dispatches Getui broadcasts on their CMD_ACTION value; actions other than a client id or message
 * data are ignored.
 */
package com.elvenex.youcai.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.ui.activity.PushMessageActivity;
import com.igexin.sdk.PushConsts;

/**
 * Receives the Getui push service's broadcasts: the client id is stored for login and register,
 * and a message's payload is shown in PushMessageActivity.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_CLIENTID:
			Util.setClientID(context, bundle.getString("clientid"));
			break;
		case PushConsts.GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			Intent in = new Intent(context, PushMessageActivity.class);
			// new String(payload) decodes with the platform default charset, which is UTF-8 on
			// Android.
			in.putExtra("pushMessage", new String(payload));
			// A receiver has no activity task of its own, so starting an activity from its Context
			// needs FLAG_ACTIVITY_NEW_TASK.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
			break;
		default:
			break;
		}
	}
}
