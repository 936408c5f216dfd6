/*
 * Submits an order review (three numeric ratings, a message and an image string) to
 * IUser/AddOrderReview and forwards the server reply unchanged. The path field stays empty until
 * exeRequest builds it.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

public abstract class AddOrderEvaluTask extends ITask<JSONObject> {
	String path = "";
	int OrderId;
	String ReviewImg;
	String ReviewMessage;
	int Quality;
	int DeliverySpeed;
	int Satisfaction;
	int Uid;
	public AddOrderEvaluTask(int orderId, String reviewImg,
			String reviewMessage, int quality, int deliverySpeed,
			int satisfaction, int uid) {
		super("AddOrderEvaluTask");

		OrderId = orderId;
		ReviewImg = reviewImg;
		ReviewMessage = reviewMessage;
		Quality = quality;
		DeliverySpeed = deliverySpeed;
		Satisfaction = satisfaction;
		Uid = uid;
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		// The path is rebuilt on every call, so repeated exeRequest calls always reach the same
		// endpoint.
		path = HttpUtil.getHttpURI("IUser/AddOrderReview");
		// No header argument is passed (null), and only the plain onFailure is overridden, so no
		// status-code-specific handling happens here.
		HttpUtil.post(path, null,HttpRequestParams.GetAddOrderReview(OrderId, ReviewImg, ReviewMessage, Quality, DeliverySpeed, Satisfaction, Uid), new HttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				SendSuccessMsg(json);	
			}
			
			@Override
			public void onFailure() {
				SendFailureMsg();
				
			}
		});
		
	}

}
