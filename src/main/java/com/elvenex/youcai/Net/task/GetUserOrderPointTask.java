/*
 * Abstract task that fetches a user's order points as a Point. When online it GETs
 * IShopCart/GetUserOrderPoint with uid appended to the path. Only a status equal to the literal
 * "success" is parsed by Point.getJSON. Any other status, including a missing one, sends a failure
 * message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Point;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

public abstract class GetUserOrderPointTask extends ITask<Point> {

	String uid;

	public GetUserOrderPointTask(String uid) {
		super("GetUserOrderPointTask");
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
			String path = HttpUtil
					.getHttpURI("IShopCart/GetUserOrderPoint?uid=" + uid);

			HttpUtil.get(path, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject data) {
					String status = data.getString("status");
					if ("success".equals(status)) {
						Point p = Point.getJSON(data);
						SendSuccessMsg(p);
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
