/*
 * Posts a recharge number and passes the parsed RechageResult to success, or a failure when
 * offline or when the post fails.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.RechageResult;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public abstract class RechargeResultTask extends ITask<RechageResult> {
	String No;

	public RechargeResultTask(String No) {
		super("RechargeResultTask");
		this.No = No;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String URL = HttpUtil.getHttpURI("IUser/RechargeResult");
			RequestParams r = new RequestParams();
			// The only parameter sent is No, as given to the constructor.
			r.put("No", No);
			HttpUtil.post(URL, r, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject json) {
					// Parsed without checking the status field, so success also receives results
					// for non-success replies.
					RechageResult r = RechageResult.getJSON(json);
					SendSuccessMsg(r);
				}

				@Override
				public void onFailure() {
					SendFailureMsg();
				}
			});
		}
	}

}
