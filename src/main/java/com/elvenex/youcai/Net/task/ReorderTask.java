/*
 * Posts an order id and user id to the reorder endpoint and sends a fixed text to success when the
 * reply status is success.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public abstract class ReorderTask extends ITask<String> {
	private RequestParams params;
	private String Url;

	public ReorderTask(int orderID, int Uid) {
		super("ReorderTask");
		// The parameters and URL are built once here and reused by every exeRequest call.
		params = HttpRequestParams.Reorder(orderID, Uid);
		Url = HttpUtil.getHttpURI("IShopCart/Reorder");

	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			HttpUtil.post(Url, params, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						// None of the reply's content is passed on.
						SendSuccessMsg("成功");
					} else {
						// Any other status becomes a failure.
						SendFailureMsg();
					}
				}

				@Override
				public void onFailure() {

				}
			});
		}
	}

}
