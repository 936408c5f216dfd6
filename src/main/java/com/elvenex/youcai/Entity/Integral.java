/*
 * Represents point records. jsonIntegral builds them from a server response, and getLists returns
 * fixed sample entries. The totals go to the static CountPoint and AailPoint, which all callers
 * share and which each successful parse replaces.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Integral {
	public int RowId;
	public int PayCredits;
	public int Action;
	public String Time;
	public String Desrciption;
	public int Type;
	/**
	 * Hold the latest total and available point strings, and stay null until jsonIntegral
	 * succeeds.
	 */
	public static String AailPoint, CountPoint;

	public int getRowId() {
		return RowId;
	}

	public void setRowId(int rowId) {
		RowId = rowId;
	}

	public int getPayCredits() {
		return PayCredits;
	}

	public void setPayCredits(int payCredits) {
		PayCredits = payCredits;
	}

	public int getAction() {
		return Action;
	}

	public void setAction(int action) {
		Action = action;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getDesrciption() {
		return Desrciption;
	}

	public void setDesrciption(String desrciption) {
		Desrciption = desrciption;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public static List<Integral> getLists() {
		// hh is the 12-hour field and no AM/PM marker is printed, so 15:30 and 03:30 format alike.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh/mm");
		List<Integral> lists = new ArrayList<Integral>();
		Integral integral = new Integral();
		// The sample times are 6 h, 3 h 26 min and 8 h 46 min before now, and only the third has
		// Type 1.
		long date = System.currentTimeMillis() - (6 * 60 * 60 * 1000);
		integral.Time = format.format(new Date(date));
		integral.Desrciption = "在商场消费500元,获得50积分";
		lists.add(integral);
		integral = new Integral();
		integral.Time = format
				.format(new Date(
						(System.currentTimeMillis() - (3 * 60 * 60 * 1000) - 26 * 60 * 1000)));
		integral.Desrciption = "在商场消费500元,获得50积分";
		lists.add(integral);

		integral = new Integral();
		integral.Time = format.format(new Date((System.currentTimeMillis()
				- (8 * 60 * 60 * 1000) - 46 * 60 * 1000)));
		integral.Desrciption = "在商场消费500元,获得50积分";
		integral.setType(1);
		lists.add(integral);

		return lists;
	}

	public static List<Integral> jsonIntegral(JSONObject json) {
		Integral integral;
		JSONObject jsonObject;
		new UserInfo();
		List<Integral> lists = new ArrayList<Integral>();
		String status = json.getString("status");
		// Any status other than "success" returns an empty list and leaves the static totals
		// unchanged.
		if (status.equals("success")) {
			CountPoint = json.getString("CountPoint");
			AailPoint = json.getString("AvliablePoint");

			JSONArray item_array = json.getJSONArray("item");
			for (int i = 0; i < item_array.size(); i++) {
				integral = new Integral();
				jsonObject = (JSONObject) item_array.get(i);
				integral.setRowId(jsonObject.getIntValue("RowId"));
				integral.setDesrciption(jsonObject.getString("ActionDes"));
				integral.setAction(jsonObject.getIntValue("Action"));
				// PayCredits takes each item's "AvliablePoint"; Type is not read and stays 0.
				integral.setPayCredits(jsonObject.getIntValue("AvliablePoint"));
				integral.setTime(jsonObject.getString("ActionTime"));
				lists.add(integral);
			}
		}
		return lists;
	}
}
