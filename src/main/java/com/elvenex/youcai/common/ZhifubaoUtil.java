/*
 * Prepares and launches one Alipay payment. Callers build the order string with getOrderInfo and
 * pass it to pay, which signs that exact string, appends the signature and sign type, and runs the
 * blocking PayTask on a new thread. The raw result reaches the caller only through the Handler, as
 * a message whose what is SDK_PAY_FLAG and whose obj is the result string.
 */
package com.elvenex.youcai.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay (mobile.securitypay): builds and signs the order, pays on a worker thread and hands the
 * result string to the handler as message 1.
 */
public class ZhifubaoUtil {

	/** The merchant's partner id, seller account, RSA private key (PKCS8, Base64) and notify url. */
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	public static final String SELLER = "YOUR_ALIPAY_SELLER";
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE";
	public static final String NOTIFY_URL = "YOUR_ALIPAY_NOTIFY_URL";

	public static final int SDK_PAY_FLAG = 1;

	private Activity act;
	private Handler h;
	private String outTradeNo;

	public ZhifubaoUtil(Activity act, Handler h, String outTradeNo) {
		this.act = act;
		this.h = h;
		this.outTradeNo = outTradeNo;
	}

	/**
	 * The unsigned order; price is in yuan.
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// Every value is wrapped in double quotes and fields are joined with &, and pay signs this
		// exact text, so changing order or quoting changes the signature.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	public void pay(String orderInfo) {
		String sign = sign(orderInfo);
		try {
			// Base64 output can hold +, / and =, which are URL-encoded here, so "ab+/=" becomes
			// "ab%2B%2F%3D"; if encoding fails the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs off the UI
				// thread.
				String result = new PayTask(act).pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The message is handled on the thread of the Handler's Looper, not on this worker
				// thread.
				h.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * SHA1withRSA signature in Base64; "" when the key cannot be used.
	 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
