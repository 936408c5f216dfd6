/*
 * Fetches advert data from a relative path given by the caller, caches the raw JSON, and delivers
 * the parsed Adverts list. The cache write comes before parsing, so it holds the latest response
 * even when that response yields no adverts.
 */
package com.elvenex.youcai.Net.task;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.common.ACache;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

public abstract class AdvertsTask extends ITask<List<Adverts>>{
	String url = "";
	public AdvertsTask(String url) {
		super("AdvertsTask");
		this.url = url;		
	}	

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		HttpUtil.get(HttpUtil.getHttpURI(url), new HttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				// The raw JSON is stored under the key advertscache, before any check of its
				// contents.
				ACache.get(myApplication.mContext).put("advertscache", json);
				Log.v("AA", json.toJSONString());
				List<Adverts> list = Adverts.getList(json);
				// A null or empty list counts as failure, so listeners never receive an empty
				// list.
				if(list == null || list.size() == 0){
					SendFailureMsg();
				}else{
					SendSuccessMsg(list);
				}
			}

			@Override
			public void onFailure() {
				SendFailureMsg();
			}
		});

	}


}
