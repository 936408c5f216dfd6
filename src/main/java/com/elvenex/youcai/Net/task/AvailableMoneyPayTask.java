/*
 * Pays an order from the user's available balance by POSTing, with an auth header, to an IShopCart
 * action named by the caller. It exposes the returned order type and coupon money as public
 * fields. Those fields are set before SendSuccessMsg, so listeners can read them when the success
 * message arrives; after a failure they keep their earlier values. A 401 response runs
 * Handler401Code and then retries the whole request.
 */
package com.elvenex.youcai.Net.task;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class AvailableMoneyPayTask extends ITask<String>{
	/**
	 * 订单类型
	 */
	public int mType;
	public int mCouponMoney;
	private RequestParams mParams;
	private String mUrl;
	private String clientID;
	
	public AvailableMoneyPayTask(int orderID, int uid, String clientID, String url){
		super("AvailableMoneyPayTask");
		// The URL and params are built once here, so every retry resends exactly the same values.
		this.mUrl = HttpUtil.getHttpURI("IShopCart/" + url);
		mParams = HttpRequestParams.AvailableMoneyPay(orderID, uid, clientID);
	}
	
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		// getHeaderPost is called on each attempt rather than cached, so a retry builds its
		// headers again.
		HttpUtil.post(this.mUrl,HandlerResponse401Code.getHeaderPost(this.mUrl), mParams, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				Log.v("AA","statuCode:"+json.toJSONString());
				if(SuccessTag.equals(json.getString(StatusTag))){
					mType = json.getIntValue("Type");
					// CouponMoney must be present. getInteger yields null when the key is missing,
					// and unboxing that into the int field throws; Type instead falls back to 0
					// through getIntValue.
					mCouponMoney = json.getInteger("CouponMoney");
					String msg = json.getString("message");
					SendSuccessMsg(msg);
				}else{
					SendFailureMsg();
				}
			}

			@Override
			public void onFailure() {
				SendFailureMsg();
				
			}
			
			@Override
			public void onFailure(int statuCode, Header[] header) {
				Log.v("AA","statuCode:"+statuCode);
				if(HandlerResponse401Code.is401(statuCode)){
					HandlerResponse401Code.Handler401Code(header);
					// The retry reruns exeRequest from the top, including the connection check.
					exeRequest();
				}else{
					SendFailureMsg();
				}
			}
		});
	}

}
