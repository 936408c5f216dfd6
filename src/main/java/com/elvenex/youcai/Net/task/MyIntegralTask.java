/*
 * Fetches a user's point list over GET. It passes the parsed list to setListDate, or calls Isfail
 * on any failure, including no network; both are left to subclasses.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Integral;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

import org.apache.http.Header;

public abstract class MyIntegralTask extends ITask<List<Integral>> {
	/**
	 * Rebuilt on every firstStep call, including 401 retries.
	 */
	String requestPath="";
	private String uid;
	private int pageSize;
	Context mContext;

	public MyIntegralTask(String uid, int pageSize,Context context) {
		super("MyIntegralTask");
		this.uid = uid;
		this.pageSize = pageSize;
		this.mContext=context;
	}

	@Override
	public void fail() {
		Isfail();

	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();

		}
		else {
			
			// The network check happens only here; 401 retries call firstStep directly and skip
			// it.
			firstStep();
		}
	}

	public abstract void Isfail();

	@Override
	public void success(List<Integral> data) {
		setListDate(data);
	}

	public abstract void setListDate(List<Integral> list);
	public void firstStep() {
		// The constructor's pageSize works as a page count: with 3, maxRowNums is 36 while each
		// page holds 12 rows.
		requestPath=HttpUtil.getHttpURI("IUser/GetPointList?uid=" + uid
				+ "&maxRowNums=" + pageSize * 12 + "&pageSize=" + 12);
		HttpUtil.get(mContext,requestPath, HandlerResponse401Code.getHeaderGET(requestPath), null,
				new HttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject json) {

						List<Integral> list = Integral.jsonIntegral(json);
						Log.e("AA", "AAAAAAAAAAA" + list.size());
						// An empty list is still sent as success, unlike ITask.HandlerResult, so
						// setListDate must handle zero items.
						SendSuccessMsg(list);
					}

					

					@Override
					public void onFailure(int statuCode, Header[] header) {
						 Log.e("AA", "statusCode"+statuCode);
						// Only 401 triggers a retry. Other status codes and the no-argument
						// onFailure send a failure message to the caller.
						if (HandlerResponse401Code.is401(statuCode)) {
							HandlerResponse401Code.Handler401Code(header);
							firstStep();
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
