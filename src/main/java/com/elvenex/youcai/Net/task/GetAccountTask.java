/*
 * Fetches a user's recharge log as an Account through a GET on IUser/GetRechargeLogList, using the
 * supplied Context and the GET header from HandlerResponse401Code. exeRequest only checks
 * connectivity before handing off to sendRequest. On a 401 the headers go to Handler401Code and
 * sendRequest runs again directly, so the retry skips the connectivity check.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Account;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import org.apache.http.Header;

public abstract class GetAccountTask extends ITask<Account> {

	int uid;
	int pageSize;
	Context context;

	public GetAccountTask(int uid, int pageSize, Context context) {
		super("GetAccountTask");
		this.uid = uid;
		this.pageSize = pageSize;
		this.context=context;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			sendRequest();			
		}

	}
	/**
	 * 发送请求
	 */
	public void sendRequest(){
		// maxRowNums grows with pageSize in steps of 12 while each page holds 12 rows; for
		// pageSize 3 the query asks for maxRowNums=36&pageSize=12.
		String url = HttpUtil.getHttpURI("IUser/GetRechargeLogList?uid="
				+ uid + "&maxRowNums=" + (pageSize*12) + "&pageSize=12");
		Log.v("AA", "url:" + url);
		HttpUtil.get(context,url, HandlerResponse401Code.getHeaderGET(url), null, new HttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject json) {

				Log.v("AA", "HHHH " + json.toJSONString());
				// No status field is checked, so any parsed response is reported as success.
				Account account = Account.getAccount(json);
				SendSuccessMsg(account);
			}

			@Override
			public void onFailure() {
				SendFailureMsg();
			}
			@Override
			public void onFailure(int statuCode, Header[] header) {
				if (HandlerResponse401Code.is401(statuCode)) {
					HandlerResponse401Code.Handler401Code(header);
					sendRequest();
				} else {
					SendFailureMsg();
				}
			}
		});
	}
}
