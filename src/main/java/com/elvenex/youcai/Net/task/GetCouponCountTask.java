/*
 * Asks IUser/GetUserCouponCount for the number of coupons a user holds, with uid appended to the
 * URL, and delivers the CouponCount field as an Integer.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

public abstract class GetCouponCountTask extends ITask<Integer> {

	int uid;

	public GetCouponCountTask(int uid) {
		super("GetCouponCount");
		this.uid = uid;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String url = HttpUtil.getHttpURI("IUser/GetUserCouponCount?uid="
					+ uid);
			HttpUtil.get(url, new HttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject json) {
					String status = json.getString("status");
					if ("success".equals(status)) {
						// fastjson's getIntValue yields 0 when the key is absent, so a success
						// response without CouponCount reports a count of 0.
						SendSuccessMsg(json.getIntValue("CouponCount"));

					} else {
						SendFailureMsg();
					}
				}

				@Override
				public void onFailure() {

				}
			});
		}
	}

}
