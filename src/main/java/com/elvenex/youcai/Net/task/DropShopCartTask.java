/*
 * Removes cart entries for one user by posting the user id and the given ids to
 * IShopCart/DropShopCart, with headers from HandlerResponse401Code.getHeaderPost. A SuccessTag
 * status calls SendSuccessMsg with null, while any other status or a transport failure calls
 * SendFailureMsg. Without a connection it fails at once and also calls NoNetConnection.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class DropShopCartTask extends ITask<Void>{
	private int[] mID;
	private int mUID;
	/**
	 * The id array is kept as passed, so a call with no ids stores an empty array.
	 */
	public DropShopCartTask(int uid,int ...id) {
		super("DeleteShopCartTask");
		mID = id;
		mUID = uid;
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		}
		else{
			String url = HttpUtil.getHttpURI("IShopCart/DropShopCart");
			RequestParams params = HttpRequestParams.DeleteShopCart(mUID, mID);
			HttpUtil.post(url, HandlerResponse401Code.getHeaderPost(url), params, new HttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						SendSuccessMsg(null);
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
					// On a 401 the response headers go to Handler401Code before exeRequest runs
					// again, so the retry rebuilds the URL, params and POST header.
					if (HandlerResponse401Code.is401(statuCode)) {
						HandlerResponse401Code.Handler401Code(headers);
						exeRequest();
					} else {
						SendFailureMsg();
					}
				}
				
			});
		}
	}

}
