// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves this package). WeChat is a
// host program that is not installed here, so nothing is sent and no answer comes back unless
// an intent carries one.
package com.tencent.mm.sdk.modelbase;

/**
 * Lacks the SDK's errStr and transaction fields.
 */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
