/*
 * Abstract task that loads this week's new products for a store and neighbourhood as a list of
 * ShopCardGood. When online it GETs IProduct/GetThisWeekNews and passes the reply to
 * getThisWeekShopGood unchecked.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

public abstract class GetWeekTask extends ITask<List<ShopCardGood>> {

	int count;
	int storeId;
	int neighId;

	public GetWeekTask(int count, int storeId, int neighId) {
		super("GetWeekTask");
		this.count = count;
		this.storeId = storeId;
		this.neighId = neighId;
	}


	@Override
	public void exeRequest()
	{
		if (!isNetConnection(myApplication.mContext))
		{
			SendFailureMsg();
			NoNetConnection();
		} else {
			// maxRowNums grows by 12 per count: a count of 3 asks for up to 36 rows.
			String uri = "IProduct/GetThisWeekNews"+"?storeId="+storeId+"&neighId="+neighId+"&maxRowNums="+(count*12);
			String path = HttpUtil.getHttpURI(uri);
			HttpUtil.get(path, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject data) {
					SendSuccessMsg(ShopCardGood.getThisWeekShopGood(data));
				}

				@Override
				public void onFailure() {
					SendFailureMsg();
				}
			});
		}

	}

}
