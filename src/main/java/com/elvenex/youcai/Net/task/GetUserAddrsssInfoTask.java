/*
 * Abstract task that fetches all of a user's addresses as one AddressValue. When online it GETs
 * IUser/GetUserAllAddressInfo with uid in the query string. The whole reply goes to
 * AddressValue.getAddressValue with no status check.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

public abstract class GetUserAddrsssInfoTask extends ITask<AddressValue> {

	int uid;

	public GetUserAddrsssInfoTask(int uid) {
		super("GetUserAddrsssInfoTask");
		this.uid = uid;
	}

	@Override
	public void exeRequest()
	{
		if (!isNetConnection(myApplication.mContext))
		{
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil.getHttpURI("IUser/GetUserAllAddressInfo"
					+ "?uid=" + uid);
			HttpUtil.get(url, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject data) {

					AddressValue address = AddressValue.getAddressValue(data);
					SendSuccessMsg(address);
				}

				@Override
				public void onFailure() {

				}
			});
		}
	}

}
