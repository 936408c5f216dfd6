/*
 * Requests a product list for a store and neighbourhood from IProduct/GetLikeProduct, with params
 * from HttpRequestParams.getLikeProduct, and delivers what Hotdishes.getJson builds from the
 * response.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class GetLikeProductTask extends ITask<List<Hotdishes>> {
	int storeId;
	int neighId;
	public GetLikeProductTask(int storeId,int neighId){
		super("GetLikeProductTask");
		this.storeId=storeId;
		this.neighId=neighId;
	}
	@Override
	public void exeRequest() {
		if(!isNetConnection(myApplication.mContext)){
			SendFailureMsg();
			NoNetConnection();
		}else{
			String url=HttpUtil.getHttpURI("IProduct/GetLikeProduct");
			RequestParams params=HttpRequestParams.getLikeProduct(storeId, neighId);
			HttpUtil.get(url, params,new HttpResponseHandler() {
				
				@Override
				public void onSuccess(JSONObject json) {
					// No status field is checked: every parsed response goes to Hotdishes.getJson
					// and is reported as success, and only a transport failure calls
					// SendFailureMsg.
					SendSuccessMsg(Hotdishes.getJson(json));
				}
				
				@Override
				public void onFailure() {
					SendFailureMsg();
				}
			});
		}
		
	}

}
