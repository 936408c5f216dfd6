/*
 * Abstract task that loads a region's stores as a list of O2OAddress. When offline it reports
 * failure. When online it GETs IShopCart/GetStoresList with a RegionId param. If
 * ITask.JsonResultSuccess accepts the reply, it parses the ListItemTag array and passes the list
 * to HandlerResult rather than to SendSuccessMsg directly.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.O2OAddress;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class GetStoresListTask extends ITask<List<O2OAddress>>
{

	int mRegionId;

	public GetStoresListTask( int id )
	{
		super("GetStoresListTask");
		this.mRegionId = id;
	}

	@Override
	public void exeRequest()
	{
		if (!isNetConnection(myApplication.mContext))
		{
			SendFailureMsg();
			NoNetConnection();
		} else {
			RequestParams params = HttpRequestParams.getStoresList(mRegionId);
			String url = HttpUtil.getHttpURI("IShopCart/GetStoresList");
			HttpUtil.get(url, params, new HttpResponseHandler()
			{

				@Override
				public void onSuccess(JSONObject data)
				{
					// When JsonResultSuccess is false, the failure message is sent.
					if ( ITask.JsonResultSuccess(data) )
					{

						JSONArray array = data.getJSONArray(ListItemTag);

						List<O2OAddress> address = O2OAddress.ParseData(array);
						// GetStoresListTask.this is required because a plain this inside the
						// anonymous handler would refer to the handler, not the task.
						HandlerResult(GetStoresListTask.this, address);

					}
					else
						SendFailureMsg();
				}

				@Override
				public void onFailure()
				{
					SendFailureMsg();
				}
			});
		}
	}


}
