/*
 * Fetches how many items a user has in the cart of one store and delivers the count as an Integer.
 * When offline, exeRequest sends a failure message and then calls NoNetConnection. When online, it
 * sends a GET to IShopCart/GetShopCartNum with uid and storeId params. It delivers the reply's
 * "number" field when the reply's status matches SuccessTag.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public class GetShopCartNum extends ITask<Integer>
{

	private String mID;
	private int	mStoreID;


	public GetShopCartNum( String uid ,int mstoreid)
	{
		super("GetShopCartNum");
		mID = uid;
		mStoreID= mstoreid;

	}


	@Override
	public void success( Integer result )
	{

	}


	@Override
	public void fail()
	{

	}


	@Override
	public void exeRequest()
	{
		if (!isNetConnection(myApplication.mContext))
		{
			SendFailureMsg();
			NoNetConnection();
		}else {
			RequestParams params = HttpRequestParams.getShopCardNum(mID,mStoreID);
			String url = HttpUtil.getHttpURI("IShopCart/GetShopCartNum");
			HttpUtil.get(url, params, new HttpResponseHandler()
			{

				@Override
				public void onSuccess(JSONObject data)
				{
					String status = data.getString(StatusTag);

					// Calling equals on the constant sends a missing status (null) down the
					// failure branch instead of throwing.
					if ( SuccessTag.equals(status) )
						SendSuccessMsg(data.getInteger("number"));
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
