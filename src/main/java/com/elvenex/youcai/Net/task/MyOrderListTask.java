/*
 * Fetches a user's orders for one state over GET and reports the parsed list, or a failure,
 * through ITask's message path; success and fail are left to subclasses.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.OrderFormItem;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

import org.apache.http.Header;

public abstract class MyOrderListTask extends ITask<List<OrderFormItem>> {
	Context context;
	int uId, state, maxRowNumber;

	public MyOrderListTask(int uId, int state, int maxRowNumber, Context context) {
		// The state is part of the registry name, so lists for different states can be in flight
		// at once, while a second task for the same state replaces the first.
		super("MyOrderListTask" + state);
		this.uId = uId;
		this.state = state;
		this.maxRowNumber = maxRowNumber;
		this.context = context;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else
			firstStep();

	}

	public void firstStep() {
		// getUrl depends only on fields set in the constructor, so its three calls here give the
		// same URL.
		String url=getUrl();
		Log.v("AA", url);
		HttpUtil.get(context, getUrl(),
				HandlerResponse401Code.getHeaderGET(getUrl()), null,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject json) {
						Log.v("AA", json.toJSONString());
						List<OrderFormItem> list = OrderFormItem
								.getJsonToList(json);
						// Sent as success even when the list is empty.
						SendSuccessMsg(list);
					}

					@Override
					public void onFailure(int statuCode, Header[] header) {
						// A 401 retries firstStep without a limit. Any other code only shows a
						// message through MainActivity.Instance and sends the failure message.
						if (HandlerResponse401Code.is401(statuCode)) {
							HandlerResponse401Code.Handler401Code(header);
							firstStep();
						}else{
							MainActivity.Instance.showTopMsg("亲请检查网络~");
							SendFailureMsg();
						}
						
					}

					@Override
					public void onFailure() {
						// This failure path shows no top message, unlike the non-401 status path.
						SendFailureMsg();
					}

				});
	}

	private String getUrl() {

		return HttpUtil.getHttpURI("IUser/GetOrderList?uId=" + uId + "&state=" + state
				+ "&maxRowNumber=" + maxRowNumber);
	}
}
