/*
 * Abstract task that loads the good-goods product list for a store and neighbourhood. When online
 * it GETs IProduct/GetGoodGoods with its query built by hand. On status "success" it parses the
 * items array into GoodProduct objects. On any other status it still reports success, but with a
 * null list.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.GoodProduct;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

public abstract class GoodGoodsSaleTask extends ITask<List<GoodProduct>> {

	private int storeId;

	private int neighId;

	private int pageSize;
	String requestPath = "";

	public GoodGoodsSaleTask(int storeId, int neighId,int pageSize) {
		super("GoodGoodsSaleTask");
		this.storeId = storeId;
		this.neighId = neighId;
		this.pageSize = pageSize;
	}

	@Override
	public void exeRequest() {

		if (!isNetConnection(myApplication.mContext))
		{
			SendFailureMsg();
			NoNetConnection();
		} else {
			// pageSize 2 gives maxRowNums 24. The full URL is kept in the requestPath field after
			// the call.
			requestPath = HttpUtil.getHttpURI("IProduct/GetGoodGoods"
					+"?storeId="+storeId+"&neighId="+neighId+"&maxRowNums="+(pageSize*12));

			HttpUtil.get(requestPath, new HttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject data) {
					String st = data.getString("status");
					if(st.equals("success")){
						JSONArray array = data.getJSONArray("items");
						List<GoodProduct> list = GoodProduct.ParseDataGoodProduct(array);
						SendSuccessMsg(list);
					}else {
						List<GoodProduct> list = null;
						SendSuccessMsg(list);
					}
				}

				@Override
				public void onFailure() {
					// A transport failure only shows a message through the static
					// MainActivity.Instance; this branch sends no failure message.
					MainActivity.Instance.showTopMsg("请求失败");
				}
			});
		}
	}
}
