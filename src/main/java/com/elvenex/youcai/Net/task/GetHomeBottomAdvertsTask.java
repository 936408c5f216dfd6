/*
 * Fetches the adverts for the bottom of the home page from IProduct/GetHomeBottomAdverts and
 * delivers the list that Adverts.getList builds from the whole response.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Adverts;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import java.util.List;

/**首页底部广告**/
public abstract class GetHomeBottomAdvertsTask extends ITask<List<Adverts>> {

	public GetHomeBottomAdvertsTask() {
		super("GetHomeBottomAdvertsTask");
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil.getHttpURI("IProduct/GetHomeBottomAdverts");
			HttpUtil.get(url, new HttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject json) {
					// The status is read with get rather than getString, so the comparison uses
					// the raw stored value.
					if (SuccessTag.equals(json.get(StatusTag))) {
						List<Adverts> adverts=Adverts.getList(json);
						SendSuccessMsg(adverts);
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
