/*
 * Loads a user's saved addresses by turning the four constructor values into query params with
 * HttpRequestParams.getAddressList and sending a GET to IUser/GetAddressList. A response whose
 * status equals SuccessTag is parsed by AddressValue.getJson and delivered. Any other status, and
 * any transport failure, becomes SendFailureMsg, and no 401 retry or custom header is used.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class GetAddressListTask extends ITask<List<AddressValue>> {

	/**
	 * The user id is held as a String here, unlike the int uid kept by the other tasks.
	 */
	private String uId;
	private int maxRowNums;
	private int pageSize;
	private int isCompany;
	
	public GetAddressListTask(String uId, int maxRowNums, int pageSize,
			int isCompany) {
		super("GetAddressListTask");
		this.uId = uId;
		this.maxRowNums = maxRowNums;
		this.pageSize = pageSize;
		this.isCompany = isCompany;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil.getHttpURI("IUser/GetAddressList");
			RequestParams params = HttpRequestParams.getAddressList(uId, maxRowNums, pageSize, isCompany);
			HttpUtil.get(url,params, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						SendSuccessMsg(AddressValue.getJson(json));
					}
					else{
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
