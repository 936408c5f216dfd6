/*
 * Deletes an order through IUser/DropOrder and forwards the server message on success, or reports
 * failure otherwise. The params and URL are fixed at construction and resent unchanged on retries
 * after a 401.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 删除订单
 * 
 * 
 */
public abstract class DropOrderTask extends ITask<String>{
	private RequestParams params;
	private String Url;
	public DropOrderTask(int orderID, int Uid) {
		super("DropOrderTask");
		// The body is built by HttpRequestParams.Reorder, so the order id and Uid are encoded
		// exactly as that builder encodes them.
		this.params = HttpRequestParams.Reorder(orderID, Uid);
		this.Url = HttpUtil.getHttpURI("IUser/DropOrder");
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		HttpUtil.post(this.Url,HandlerResponse401Code.getHeaderPost(Url), params, new HttpResponseHandler() {
	
			@Override
			public void onSuccess(JSONObject json) {
				if(JsonResultSuccess(json)){
					SendSuccessMsg(json.getString("message"));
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
				if(HandlerResponse401Code.is401(statuCode)){
					HandlerResponse401Code.Handler401Code(header);
					// Handler401Code runs before the retry, so the next getHeaderPost call happens
					// after it.
					exeRequest();
				}else{
					SendFailureMsg();
				}
			}
		});
	}

}
