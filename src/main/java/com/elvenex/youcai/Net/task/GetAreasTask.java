/*
 * Requests the areas under regionId from /IUser/GetAreas and delivers them as Country objects
 * parsed from the ListItemTag array when the status equals SuccessTag.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Country;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

/**根据regionId获取详细地址*/
public abstract class GetAreasTask extends ITask<List<Country>> {

	int regionId;
	public GetAreasTask(int regionId){
		super("GetAreasTask");
		this.regionId=regionId;
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		}
		else{
			String url=HttpUtil.getHttpURI("/IUser/GetAreas");
			// regionId travels as request params built by HttpRequestParams.GetAreas rather than
			// being appended to the URL.
			HttpUtil.get(url, HttpRequestParams.GetAreas(regionId), new HttpResponseHandler() {			
				@Override
				public void onSuccess(JSONObject json) {
					if (SuccessTag.equals(json.getString(StatusTag))) {
						JSONArray array=json.getJSONArray(ListItemTag);
						List<Country> countries=Country.ParseData(array);
						// An empty parsed list is reported as failure, so listeners never receive
						// an empty area list.
						if(countries.size()>0)						
						SendSuccessMsg(countries);
						else 
						SendFailureMsg();
					}
					else
					SendFailureMsg();
				}				
				@Override
				public void onFailure() {
					SendFailureMsg();
				}
			});
		}
	}

}
