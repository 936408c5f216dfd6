/*
 * Posts an order action to an IUser endpoint named by the caller and forwards the reply unchanged.
 * exeRequest checks connectivity once, then firstStep sends the request. A 401 runs Handler401Code
 * and calls firstStep again, so retries skip the connection check.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import org.apache.http.Header;

public abstract class DeleteOrderTask extends ITask<JSONObject> {
	int Uid;
	int OrderId;
	Context context; 
	String urlAddress;
	public DeleteOrderTask(Context context, int Uid,int OrderId,String urlAddress) {
		super("DeleteOrderTask");		
		this.context = context;
		this.Uid = Uid;
		this.OrderId = OrderId;
		this.urlAddress = urlAddress;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		firstStep();
	}
	
	public void firstStep(){
		// getUrl is called twice and rebuilds the same string each time. The body always comes
		// from getDropOrder, whatever urlAddress is.
		HttpUtil.post(context,getUrl(),HandlerResponse401Code.getHeaderPost(getUrl()), HttpRequestParams.getDropOrder(Uid,OrderId), new HttpResponseHandler() {
	
			@Override
			public void onSuccess(JSONObject json) {
				// The response status is not checked here; listeners must inspect the JSON
				// themselves.
				SendSuccessMsg(json);
			}

			@Override
			public void onFailure() {
				SendFailureMsg();
			}
			@Override
			public void onFailure(int statuCode, Header[] header) {
				if(HandlerResponse401Code.is401(statuCode)){
					HandlerResponse401Code.Handler401Code(header);
					firstStep();
				}else{
					SendFailureMsg();
				}
			}
		});
	}
	public String getUrl(){
		String url = HttpUtil.getHttpURI("IUser/" + urlAddress);
		return url;
	}

}
