// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves this package). WeChat is a
// host program that is not installed here, so nothing is sent and no answer comes back unless
// an intent carries one.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
