/*
 * Pickup-point records with an ID, name and mobile parsed from a JSON array; Distribution keeps
 * the chosen one in its static mAddress.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * O2O自提点
 * 
 */
public class O2OAddress {
	public int Id;
	public String Name;
	public String Mobile;

	public static List<O2OAddress> ParseData(JSONArray mAddressArray) {
		int len = mAddressArray.size();
		// The output keeps the input order; a missing Id becomes 0, which getO2OStoreID also uses
		// for no pickup point.
		List<O2OAddress> mAddressList = new ArrayList<O2OAddress>(len);
		O2OAddress mAddressInfo;
		JSONObject itemData;
		for (int i = 0; i < len; i++) {
			itemData = mAddressArray.getJSONObject(i);

			mAddressInfo = new O2OAddress();
			mAddressInfo.Id = itemData.getIntValue("Id");
			mAddressInfo.Name = itemData.getString("Name");
			mAddressInfo.Mobile = itemData.getString("Mobile");

			mAddressList.add(mAddressInfo);
		}

		return mAddressList;
	}
}
