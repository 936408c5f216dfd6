/*
 * Builds one record with name, mobile, address and four logo image URLs from the first element of
 * a JSON response's items array. getJson creates the object, fills it through its setters and
 * appends each logo after passing it through HttpUtil.getImageURL; ExpId and CreateTime are not
 * read from the response.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class OtwoOInfo {
	
	public int ExpId;
	public String Name;
	public String mobile;
	public String Address;
	/**
	 * Initialised here so getJson can append to it at once; setLogoList replaces the list object
	 * itself.
	 */
	public List<String> logoList = new ArrayList<String>();
	public String CreateTime;
	
	public int getExpId() {
		return ExpId;
	}
	public void setExpId(int expId) {
		ExpId = expId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public List<String> getLogoList() {
		return logoList;
	}
	public void setLogoList(List<String> logoList) {
		this.logoList = logoList;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	public static OtwoOInfo getJson(JSONObject jsonObject){
		JSONArray jsonArray=jsonObject.getJSONArray("items");
		// Only items[0] is read; an empty array throws IndexOutOfBoundsException, and a missing
		// items key gives null and then a NullPointerException.
		JSONObject jsone=(JSONObject) jsonArray.get(0);
		OtwoOInfo twoOInfo = new OtwoOInfo();
		twoOInfo.setMobile(jsone.getString("Mobile"));
		twoOInfo.setName(jsone.getString("Name"));
		twoOInfo.setAddress(jsone.getString("Address"));
		// Added in order Logo1 to Logo4, so after parsing the list has exactly four entries and
		// index 0 to 3 match those keys.
		twoOInfo.getLogoList().add(HttpUtil.getImageURL(jsone.getString("Logo1")));
		twoOInfo.getLogoList().add(HttpUtil.getImageURL(jsone.getString("Logo2")));
		twoOInfo.getLogoList().add(HttpUtil.getImageURL(jsone.getString("Logo3")));
		twoOInfo.getLogoList().add(HttpUtil.getImageURL(jsone.getString("Logo4")));
		return twoOInfo;
	}
	
	
}
