/*
 * Fetches one order by id over GET and reports the parsed OrderFormItem, or a failure, through
 * ITask's message path.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.OrderFormItem;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import org.apache.http.Header;

public abstract class OrderInfoTask extends ITask<OrderFormItem> {
	Context context;
	int OrderId;

	public OrderInfoTask(Context context, int OrderId) {
		// Every instance registers under the same name, so if a second one is built before the
		// first answers, the first result goes to the newer instance.
		super("OrderInfoTask");
		this.OrderId = OrderId;
		this.context = context;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String httprl = HttpUtil.getHttpURI("IUser/GetOrderInfo?orderId="
					+ OrderId);
			HttpUtil.get(context, httprl,
					HandlerResponse401Code.getHeaderGET(httprl), null,
					new HttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject json) {
							// The literal keys match ITask's StatusTag and SuccessTag; any other
							// status becomes a failure even though the request itself succeeded.
							if (json.getString("status").equals("success"))
								SendSuccessMsg(OrderFormItem.getJSONtoOrderFormItem(json));
							else
								SendFailureMsg();
						}

						@Override
						public void onFailure() {
							SendFailureMsg();
						}

						@Override
						public void onFailure(int statuCode, Header[] header) {
							if (HandlerResponse401Code.is401(statuCode)) {
								HandlerResponse401Code.Handler401Code(header);
								// Reruns exeRequest, which checks the network again and rebuilds
								// the URL and header.
								exeRequest();
							} else
								SendFailureMsg();
						}
					});
		}
	}
}
