// Stand-in for the Getui push SDK (a push service; no registry serves it). initialize() connects
// the app; the service then hands the app a client id and messages through the broadcast
// that the app's receiver in the manifest handles.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        // Only keeps the context; Getui's initialize also starts its push service.
        this.context = context.getApplicationContext();
    }

    /** The service hands out a client id. */
    public void deliverClientId(String clientId) {
        send(new Intent().putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID)
                .putExtra("clientid", clientId));
    }

    /** The service passes on a message's payload. */
    public void deliverMessage(byte[] payload) {
        send(new Intent().putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("payload", payload));
    }

    private void send(Intent intent) {
        if (context != null) {
            intent.setAction("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
