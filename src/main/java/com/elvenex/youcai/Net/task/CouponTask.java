/*
 * Static helpers that turn coupon JSON text into Coupon entities using org.json. Neither method
 * throws on malformed input: the error is printed and whatever was built so far is returned.
 */
package com.elvenex.youcai.Net.task;

import com.elvenex.youcai.Entity.Coupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponTask {

	public static List<Coupon> getCouponList(String result) {
		// The list is returned even when status is not success, so callers get an empty list
		// rather than null.
		List<Coupon> list = new ArrayList<Coupon>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.getString("status")
					.equals("success")) {
				JSONArray jsonArray = jsonObject.getJSONArray("item");
				int lenght = jsonArray.length();
				for (int i = 0; i < lenght; i++) {
					// A JSONException on any item stops the loop, but coupons parsed before that
					// item are still returned.
					JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
					Coupon coupon = new Coupon();
					coupon.setMoenyNumber(jsonObject2.getDouble("Money"));
					// The ActivateTime value is stored as the coupon's end date.
					coupon.setEndDate(jsonObject2.getString("ActivateTime"));
					coupon.setCouponTypeId(jsonObject2.getInt("CouponTypeId"));
					coupon.setIsHistory(jsonObject2.getInt("IsHistory"));
					coupon.setRowid(jsonObject2.getInt("Id"));
					coupon.setState(jsonObject2.getInt("State"));
					list.add(coupon);

				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	};


	public static Coupon getCoupon(String result){
		Coupon coupon = new Coupon();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// If HistoryCouponCount is present but NowCouponCount is missing, the first count is
			// kept and the second stays at the Coupon default.
			coupon.HistoryCouponCount = jsonObject.getInt("HistoryCouponCount");
			coupon.NowCouponCount = jsonObject.getInt("NowCouponCount");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return coupon;
	
		}
}
