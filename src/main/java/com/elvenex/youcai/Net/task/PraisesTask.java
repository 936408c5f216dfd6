/*
 * Posts a product id and user id to the praise endpoint. It sends the server's message text to
 * success when the status is success, and a failure otherwise.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public abstract class PraisesTask extends ITask<String> {
	private int ProductId;
	private int Uid;

	public PraisesTask(int ProductId, int Uid) {
		super("PraisesTask");
		this.ProductId = ProductId;
		this.Uid = Uid;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String URL = HttpUtil.getHttpURI("IProduct/Praises");
			RequestParams params = HttpRequestParams.getPraises(ProductId, Uid);
			// Posted with a null header argument, unlike the tasks that pass
			// HandlerResponse401Code headers.
			HttpUtil.post(URL, null, params, new HttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						// The reply's message text is the only data passed on.
						String message=json.getString("message");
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
}
