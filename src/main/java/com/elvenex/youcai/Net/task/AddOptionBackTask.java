/*
 * Posts user feedback (Uid, Mobile, Description) as form parameters and reports back through its
 * own two abstract callbacks rather than ITask messages. backOption is the only entry point. On an
 * HTTP success the body's status string goes to success; on an HTTP failure the raw body text goes
 * to fail.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;

import com.elvenex.youcai.Net.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AddOptionBackTask {

	String path = "http://shop.example/api//IUser/AddFeedBack";
	Context mContext;
	int Uid;
	String Mobile;
	String Description;
	/**
	 * Holds the last failure body and starts empty, so it is never null.
	 */
	String result = "";
	public AddOptionBackTask(Context context, int Uid, String Mobile, String Description){
		this.mContext = context;
		this.Uid = Uid;
		this.Mobile = Mobile;
		this.Description = Description;
		
	}
	
	public void backOption() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("Uid", Uid);
		requestParams.put("Mobile", Mobile);
		requestParams.put("Description", Description);
		HttpUtil.post(mContext, path, null, requestParams, new AsyncHttpResponseHandler() {		
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {	
				try {
					
					// The body is decoded with the platform default charset. A body that is not a
					// JSON object, or that lacks status, throws JSONException here, and then
					// neither callback runs.
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					
					success(jsonObject.getString("status"));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// no body when the connection itself failed
				result = responseBody != null ? new String(responseBody) : "";
				fail(result);
			}
		});
	}
	
	public abstract void success(String result);

	public abstract void fail(String result);
}
