/*
 * Empties a user's cart through IShopCart/DropAllShopCart, sending an auth header, and hands the
 * server message to listeners on success. The URL and params are built once and reused on every
 * attempt. JsonResultSuccess decides between success and failure, and a 401 reruns exeRequest
 * after Handler401Code.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class DropAllShopCartTask extends ITask<String> {
	/**
	 * This initializer runs before the constructor body, so getHttpURI must already work when the
	 * object is created.
	 */
	private String url = HttpUtil.getHttpURI("IShopCart/DropAllShopCart");
	private RequestParams params2;

	public DropAllShopCartTask(int id) {
		super("DropAllShopCartTask");
		params2 = HttpRequestParams.DropAllShopCartTask(id);
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		 HttpUtil.post(url,HandlerResponse401Code.getHeaderPost(url), params2, new HttpResponseHandler() {
					
					@Override
					public void onSuccess(JSONObject json) {
						if(JsonResultSuccess(json)){
							// Listeners receive the message text, which is null if the key is
							// absent.
							SendSuccessMsg(json.getString("message"));
						}
						else{
							SendFailureMsg();
						}
					}

					@Override
					public void onFailure() {
						SendFailureMsg();
					}
					@Override
					public void onFailure(int statuCode, Header[] headers) {
						if(HandlerResponse401Code.is401(statuCode)){
							HandlerResponse401Code.Handler401Code(headers);
							exeRequest();
						}
						else{
							SendFailureMsg();
						}
					}
				});
	}
}
