/*
 * Runs one WeChat app payment. Pay checks that WeChat is installed, then a worker thread posts the
 * signed unified-order XML to WeChat's server, pulls the prepay id from the reply and sends a
 * second signed request to the WeChat app. Both requests are signed by sign over a TreeMap, so
 * parameters come in name order. Any failure before the WeChat app takes over is reported by
 * posting a failure PayStatus on EventBus, possibly from the worker thread.
 */
package com.elvenex.youcai.common;

import android.app.Activity;
import android.widget.Toast;

import com.elvenex.youcai.Entity.PayStatus;
import com.elvenex.youcai.Net.Comm;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WeChat pay: asks WeChat's unified order for a prepay id, then hands the signed PayReq to the
 * WeChat app. The result comes back through wxapi.WXPayEntryActivity as a PayStatus event.
 */
public class WeiXinPayUtil {

	private static final String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	public static final String NOTIFY_URL = "YOUR_WECHAT_NOTIFY_URL";

	private static final SecureRandom sRandom = new SecureRandom();

	private Activity ctx;
	private double money;
	private String body;
	private String outTradeNo;
	private IWXAPI api;

	/**
	 * money is in yuan.
	 */
	public WeiXinPayUtil(Activity ctx, double money, String body, String outTradeNo) {
		this.ctx = ctx;
		this.money = money;
		this.body = body;
		this.outTradeNo = outTradeNo;
		api = WXAPIFactory.createWXAPI(ctx, Constant.Wx.APP_ID);
	}

	public void Pay() {
		// Pay shows a Toast directly, so it must be called on the UI thread.
		api.registerApp(Constant.Wx.APP_ID);
		// 检测是否安装了微信客户端
		if (!api.isWXAppInstalled()) {
			Toast.makeText(ctx, "请先安装微信应用", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(PayStatus.getPayFailureInstance());
			return;
		}
		// The HTTP call runs on its own thread because Android forbids network access on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String prepayId = getPrepayId();
				if (prepayId == null || !sendPayReq(prepayId)) {
					EventBus.getDefault().post(PayStatus.getPayFailureInstance());
				}
			}
		}).start();
	}

	private boolean sendPayReq(String prepayId) {
		PayReq req = new PayReq();
		req.appId = Constant.Wx.APP_ID;
		req.partnerId = Constant.Wx.MCH_ID;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = nonce();
		// WeChat expects the timestamp in seconds, so milliseconds are divided by 1000.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The client-side signature uses lower-case key names such as noncestr and partnerid,
		// which differ from the unified order's nonce_str and mch_id.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params);
		return api.sendReq(req);
	}

	/**
	 * The unified order of trade type APP; total_fee is in fen. null when it fails.
	 */
	private String getPrepayId() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", Constant.Wx.APP_ID);
		params.put("body", body);
		params.put("mch_id", Constant.Wx.MCH_ID);
		params.put("nonce_str", nonce());
		params.put("notify_url", NOTIFY_URL);
		params.put("out_trade_no", outTradeNo);
		params.put("spbill_create_ip", "127.0.0.1");
		// Rounding avoids truncating float error: 0.29 yuan times 100 is 28.999999999999996, which
		// Math.round turns into 29 fen.
		params.put("total_fee", String.valueOf(Math.round(money * 100)));
		params.put("trade_type", "APP");
		// The signature is computed before "sign" is added, so it covers every other parameter but
		// not itself.
		params.put("sign", sign(params));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			xml.append("<").append(e.getKey()).append("><![CDATA[").append(e.getValue())
					.append("]]></").append(e.getKey()).append(">");
		}
		xml.append("</xml>");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(UNIFIED_ORDER).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			out.write(xml.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// The pattern accepts the prepay id with or without a CDATA wrapper and gives null
			// when the reply has no prepay_id element.
			Matcher m = Pattern.compile("<prepay_id>(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</prepay_id>")
					.matcher(buf.toString("UTF-8"));
			return m.find() ? m.group(1) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * WeChat pay's MD5 signature: the parameters sorted by name, then the API key, upper-case hex.
	 */
	private static String sign(Map<String, String> sortedParams) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sortedParams.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(Constant.Wx.API_KEY);
		// For params appid=A and body=B the signed text is "appid=A&body=B&key=" followed by the
		// API key.
		return Comm.Md5(sb.toString()).toUpperCase();
	}

	private static String nonce() {
		// A random long hashed with MD5 gives a 32-character hex nonce.
		return Comm.Md5(String.valueOf(sRandom.nextLong()));
	}
}
