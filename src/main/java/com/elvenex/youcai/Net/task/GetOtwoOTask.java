/*
 * Requests store details from IUser/GetExperienceStores, with storeId appended to the URL, and
 * delivers the OtwoOInfo that OtwoOInfo.getJson builds from the full response.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.OtwoOInfo;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

public abstract class GetOtwoOTask extends ITask<OtwoOInfo> {

	int storeId;

	public GetOtwoOTask(int storeId) {
		super("GetOtwoOTask");
		this.storeId = storeId;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil
					.getHttpURI("IUser/GetExperienceStores?storeId=" + storeId);
			HttpUtil.get(url, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject json) {
					// The literal keys status and success are used here instead of StatusTag and
					// SuccessTag; any other status value, or a transport failure, calls
					// SendFailureMsg.
					String status = json.getString("status");
					if ("success".equals(status)) {

						SendSuccessMsg(OtwoOInfo.getJson(json));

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

}
