// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves this package). WeChat is a
// host program that is not installed here, so nothing is sent and no answer comes back unless
// an intent carries one.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
