/*
 * Posts a payment confirmation for an order. On a success status it stores the reply's Type and
 * CouponMoney, then sends the reply's message text to success.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.loopj.android.http.RequestParams;

public abstract class PaySuccessTask extends ITask<String> {
	private int mID;
	private int mOrderID;
	protected int mType;
	protected Integer mCouponMoney;

	public PaySuccessTask(int id, int orderID) {
		super("PaySuccessTask");
		mID = id;
		mOrderID = orderID;
	}

	@Override
	public void exeRequest() {
		// There is no network check before this post.
		RequestParams params = HttpRequestParams.PaySuccess(mID, mOrderID);
		HttpUtil.post(HttpUtil.getHttpURI("IShopCart/PaySuccess"), params,
				new HttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject json) {
						if (SuccessTag.equals(json.getString(StatusTag))) {
							mType = json.getIntValue("Type");
							// Both are set before the message is posted, so success can read them;
							// getInteger leaves null when the key is absent, while getIntValue
							// gives 0.
							mCouponMoney = json.getInteger("CouponMoney");
							String message = json.getString("message");
							SendSuccessMsg(message);
						} else {
							SendFailureMsg();
						}
					}

					@Override
					public void onFailure() {
						SendFailureMsg();

					}
				});
	}

}
