/*
 * Loads featured products for a store and neighbourhood, capped by a maximum row count, from
 * IProduct/GetGoodGoods. The ListItemTag array is parsed into GoodProduct objects, while the
 * task's result type is a list of SelectProduct, so the list goes to HandlerResult together with
 * this task instead of to SendSuccessMsg. A status other than SuccessTag, or a transport failure,
 * calls SendFailureMsg.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.GoodProduct;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class GetGoodProductTask extends ITask<List<SelectProduct>> {
	private int mStoreId;
	private int mNeighId;
	private int mMaxRowNums;

	public GetGoodProductTask(int storeID,int neighID,int max) {
		super("GetGoodGoodsTask");
		mStoreId = storeID;
		mNeighId = neighID;
		mMaxRowNums = max;
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		}
		else{
			String url = HttpUtil.getHttpURI("IProduct/GetGoodGoods");
			RequestParams params = HttpRequestParams.GetGoodGoods(mStoreId,mNeighId,mMaxRowNums);
			HttpUtil.get(url, params, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						JSONArray array = json.getJSONArray(ListItemTag);
						List<GoodProduct> list = GoodProduct.ParseDataGoodProduct(array);
						// GetGoodProductTask.this is needed because a plain this here refers to
						// the anonymous HttpResponseHandler.
						HandlerResult(GetGoodProductTask.this,list);
						
					}
					else{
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
