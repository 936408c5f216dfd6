/*
 * Shares a webpage link with title, description and thumbnail through the WeChat SDK, either to a
 * chat session or to the timeline. Constructing ShareWeiXin creates and registers the static api
 * with Constant.Wx.APP_ID, and both share methods use that api, so one must be constructed first
 * and the latest construction serves every caller.
 */
package com.elvenex.youcai.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareWxUtil {

	public static IWXAPI api;

	public static final int THUMB_SIZE = 150;

	/**
	 * Makes a per-request id: "webpage" followed by the current millisecond count, or just the
	 * milliseconds when type is null.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the bytes taken before it are
			// already complete.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static class ShareWeiXin {

		public Activity context;

		public ShareWeiXin(Activity context) {
			this.context = context;
			api = WXAPIFactory.createWXAPI(context, Constant.Wx.APP_ID);
			api.registerApp(Constant.Wx.APP_ID);
		}

		@SuppressLint("ShowToast")
		public void shareToWxFriend(Bitmap thumb,String title,String description,String url) {
			// 检测是否安装了微信客户端
			if (!api.isWXAppInstalled()) {
				// Duration 0 is Toast.LENGTH_SHORT; without the app installed nothing is sent.
				Toast.makeText(context, "请先安装微信应用", 0).show();
				return;
			}

			try {
				WXWebpageObject webpage = new WXWebpageObject();

				// An empty url falls back to a fixed default page.
				if(url.equals("")){
					webpage.webpageUrl = "http://www.share.example";
				 }else{
					webpage.webpageUrl = url;
				 }
				 
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				msg.description = description;
				msg.thumbData = bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);

			} catch (Exception e) {
				// Any failure while building or sending is printed and swallowed, so the caller
				// gets no signal either way.
				e.printStackTrace();
			}
		}

		@SuppressLint("ShowToast")
		public void shareToTimeLine(Bitmap thumb,String title,String description) {
			// 检测是否安装了微信客户端
			if (!api.isWXAppInstalled()) {
				Toast.makeText(context, "请先安装微信应用", 0).show();
				return;
			}
			try {
				WXWebpageObject webpage = new WXWebpageObject();
				// The timeline share always links to the fixed default page.
				webpage.webpageUrl = "http://www.share.example";

				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title =title;

				msg.description = description;

				msg.thumbData = bmpToByteArray(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;

				api.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
