/*
 * Deletes a delivery address through IUser/DropAddress, sending an auth header, and reports either
 * a fixed success string or a failure. Unlike the other tasks here, the user id is held as a
 * String. A 401 runs Handler401Code and then reruns exeRequest from the start, connection check
 * included.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class DropAddressTask extends ITask<String> {
	private int id;
	private String uid;

	/**
	 * 删除收货地址
	 * 
	 * @param id
	 *            收货地址Id
	 * @param uid
	 *            用户Id
	 */
	public DropAddressTask(int id, String uid) {
		super("DropAddressTask");
		this.id = id;
		this.uid = uid;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		String url = HttpUtil.getHttpURI("IUser/DropAddress");
		// The params are rebuilt on every attempt, including retries after a 401.
		RequestParams params2 = HttpRequestParams.getDroporDefauleAddress(id, uid, 0);
		HttpUtil.post(url,HandlerResponse401Code.getHeaderPost(url), params2, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				if(SuccessTag.equals(json.getString(StatusTag))){
				// Listeners receive this fixed string, not the server's message.
				SendSuccessMsg("成功");
				}else{
					// Any status other than SuccessTag ends as a failure with no message attached.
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
					exeRequest();
				}else{
					SendFailureMsg();
				}
			}
		});
	}

}
