/*
 * Asks /IRegister/GetMobileSms to send a verification SMS to a mobile number, with method passed
 * alongside it through HttpRequestParams.getMobilesSmst. Every parsed response is delivered
 * through SendSuccessMsg as a String map, so callers must read its status entry to tell an
 * accepted request from a rejected one. Only a transport failure calls SendFailureMsg.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册获取手机验证码接口
 **/
public abstract class GetMobileSmstTask extends ITask<Map<String, String>> {

	int method;
	String mobile;

	public GetMobileSmstTask(String mobile, int method) {
		super("GetMobileSmstTask");
		this.method = method;
		this.mobile = mobile;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil.getHttpURI("/IRegister/GetMobileSms");
			HttpUtil.get(url, HttpRequestParams.getMobilesSmst(mobile, method),
					new HttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject json) {
							if (SuccessTag.equals(json.getString(StatusTag))) {
								// On success the map holds code, smsId and status.
								Map<String, String> restMap = new HashMap<String, String>();
								restMap.put("code", json.getString("code"));
								restMap.put("smsId", json.getString("smsId"));
								restMap.put("status", json.getString("status"));
								SendSuccessMsg(restMap);
							} else {
								// On any other status the map holds status and the server's
								// message instead, and it is still sent as success.
								Map<String, String> restMap = new HashMap<String, String>();
								restMap.put("status", json.getString("status"));
								restMap.put("message", json.getString("message"));
								SendSuccessMsg(restMap);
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
