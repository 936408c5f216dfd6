// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves this package). WeChat is a
// host program that is not installed here, so nothing is sent and no answer comes back unless
// an intent carries one.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
