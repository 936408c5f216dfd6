/*
 * Fetches the neighbourhoods under regionId from /IUser/GetNeighBorhood, with params from
 * HttpRequestParams.GetNeighBorhood, and delivers the list of Village lists that Village.ParseData
 * builds from the ListItemTag array, but only when the status equals SuccessTag and the outer list
 * has at least one entry.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Village;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

/**
 * 根据regionId获取小区列表
 * */
public abstract class GetNeighBorhoodTask extends ITask<List<List<Village>>> {

	int regionId;

	public GetNeighBorhoodTask(int regionId) {
		super("GetNeighBorhoodTask");
		this.regionId = regionId;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil.getHttpURI("/IUser/GetNeighBorhood");
			HttpUtil.get(url, HttpRequestParams.GetNeighBorhood(regionId),
					new HttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject json) {
							if (SuccessTag.equals(json.getString(StatusTag))) {
								JSONArray array = json
										.getJSONArray(ListItemTag);
								List<List<Village>> villages = Village
										.ParseData(array);
								// Only the outer list's size is checked, so empty inner lists
								// still count as success.
								if (villages.size() > 0)
									SendSuccessMsg(villages);
								else {
									SendFailureMsg();
								}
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
