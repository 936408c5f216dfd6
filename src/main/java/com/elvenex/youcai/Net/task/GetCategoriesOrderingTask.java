/*
 * Fetches the ordered product categories from IProduct/GetCategoriesOrdering with a plain GET that
 * carries no params. The ListItemTag array is parsed into GoodCategory objects and delivered only
 * when the status equals SuccessTag and at least one entry was parsed. An empty list, a
 * non-success status or a transport failure all end in SendFailureMsg.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.GoodCategory;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

public abstract class GetCategoriesOrderingTask extends ITask<List<GoodCategory>> {
	public GetCategoriesOrderingTask() {
		super("GetCategoriesOrderingTask");
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		}
		else{
			String url = HttpUtil.getHttpURI("IProduct/GetCategoriesOrdering");
			HttpUtil.get(url, new HttpResponseHandler() {
			
				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						JSONArray array = json.getJSONArray(ListItemTag);
						List<GoodCategory> list = GoodCategory.ParseData(array);
						if (list.size() == 0)
							SendFailureMsg();
						else {
							SendSuccessMsg(list);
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
