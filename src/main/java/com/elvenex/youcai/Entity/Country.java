/*
 * Region entry parsed from a fastjson array, holding a name, a region id and an availability flag.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Country {

	private String name;
	
	private int regionId;
	
	/**
	 * True only when IsExists is exactly 1; 0, any other number or a missing key gives false.
	 */
	private boolean isExists;
	
	/**
	 * Returns one Country per element in array order, or an empty list for an empty array.
	 */
	public static List<Country> ParseData(JSONArray jArray) {
		List<Country> list = new ArrayList<Country>();
		Country country;
		for(int i=0; i< jArray.size(); i++){
			country = new Country();
			JSONObject object= jArray.getJSONObject(i);
			 country.name = object.getString("Name");
			 country.regionId = object.getIntValue("RegionId");
			 country.isExists =(1 == object.getIntValue("IsExists"));
			 list.add(country);
		}
		
		return list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public boolean isExists() {
		return isExists;
	}

	public void setExists(boolean isExists) {
		this.isExists = isExists;
	}
	
}
