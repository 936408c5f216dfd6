// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no registry serves this package). WeChat is a
// host program that is not installed here, so nothing is sent and no answer comes back unless
// an intent carries one.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    /**
     * Empty here; the SDK's IMediaObject declares serialize, unserialize, type and checkArgs.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
