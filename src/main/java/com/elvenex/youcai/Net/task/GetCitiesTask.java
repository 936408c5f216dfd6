/*
 * Fetches the city list from IUser/GetCities, passing null as the params argument, and delivers
 * the City objects parsed from the ListItemTag array only when the status equals SuccessTag and at
 * least one city was parsed, otherwise calling SendFailureMsg.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.City;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

/**获取城市列表*/
public abstract class GetCitiesTask extends ITask<List<City>>{

	public GetCitiesTask(){
		super("GetCitiesTask");
	}
	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		}
		else{
			String url=HttpUtil.getHttpURI("IUser/GetCities");
			HttpUtil.get(url, null, new HttpResponseHandler() {		
				@Override
				public void onSuccess(JSONObject json) {
					if(SuccessTag.equals(json.getString(StatusTag))){
						JSONArray array=json.getJSONArray(ListItemTag);
						List<City> cities=City.ParseData(array);
						if(cities.size()>0)
						SendSuccessMsg(cities);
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
