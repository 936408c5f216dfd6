/*
 * Fetches delivery options for a store and neighbourhood from IShopCart/GetDistribution and parses
 * the ListItemTag array into Distribution objects. The query carries mStoreID, mNeighID and
 * mIsFirm. Callers pick the variant through exeRequestByFrim or by calling exeRequest directly,
 * where mIsFirm keeps its last value and is 0 until exeRequestByFrim has run.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Distribution;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/*商品配送接口*/
public abstract class GetDistributionTask extends ITask<List<Distribution>>{
	private int mIsFamily;
	private int mIsFirm;
	private int mStoreID;
	private int mNeighID;
	public GetDistributionTask(int storeID,int neighID) {
		super("GetDistributionTask");
		mStoreID = storeID;
		mNeighID = neighID;
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		}
		else{
			String url = HttpUtil.getHttpURI("IShopCart/GetDistribution");
			RequestParams params = HttpRequestParams.GetDistribution(mStoreID,mNeighID,mIsFirm);
			HttpUtil.get(url, params,new HttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						JSONArray array = json.getJSONArray(ListItemTag);
						List<Distribution> distribtion = Distribution.ParseData(array);
						// Unlike several other list tasks, an empty parsed list is still delivered
						// as success.
						SendSuccessMsg(distribtion);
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
	public void exeRequestByFrim(){
		// The flag stays 1 on this instance afterwards, so later exeRequest calls also send it.
		mIsFirm = 1;
		exeRequest();
	}
	public void exeRequestByFamily(){
		mIsFamily=0;
		exeRequest();
	}
}
