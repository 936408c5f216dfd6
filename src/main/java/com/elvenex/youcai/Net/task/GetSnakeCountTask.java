/*
 * Abstract task that fetches today's shake count for a user as a SnakeCount. When online it GETs
 * IUser/GetTodayShakeCount.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.SnakeCount;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

public abstract class GetSnakeCountTask extends ITask<SnakeCount>
{

	String path;
	int uid;

	public GetSnakeCountTask( int uid )
	{
		super("GetSnakeCount");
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
			// uid is concatenated straight into the query string, so this request builds no
			// RequestParams.
			path = HttpUtil.getHttpURI("IUser/GetTodayShakeCount" + "?uId=" + uid);
			HttpUtil.get(path, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject data) {
					SnakeCount snakeCount = new SnakeCount();
					// getIntValue yields 0 for an absent field, and no status is checked, so every
					// parsed reply is delivered as success.
					snakeCount.count = data.getIntValue("message");

					SendSuccessMsg(snakeCount);

				}

				@Override
				public void onFailure() {
					SendFailureMsg();
				}

			});
		}
	}

}
