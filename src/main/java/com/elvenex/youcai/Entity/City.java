/*
 * Turns a JSON array of city records into City objects, one per element and in array order,
 * keeping each record's "Name" and "RegionId" for the getters.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A city with the region id its areas are asked by (IUser/GetAreas?regionId=).
 */
public class City {

	private String cityName;

	private int regionId;

	public static List<City> ParseData(JSONArray jArray) {
		List<City> list = new ArrayList<City>();
		for (int i = 0; i < jArray.size(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			City city = new City();
			city.cityName = object.getString("Name");
			// getIntValue gives 0 when "RegionId" is missing or null, so such a city still appears
			// in the list.
			city.regionId = object.getIntValue("RegionId");
			list.add(city);
		}
		return list;
	}

	public String getCityName() {
		return cityName;
	}

	public int getRegionId() {
		return regionId;
	}
}
