/*
 * Turns server address responses into AddressValue objects and records which entries are defaults.
 * getJson maps each element of "items" into a list and stores the ids of default entries in two
 * static fields shared by all instances. getAddressValue reads at most the first two entries, maps
 * empty id strings to 0, and stores default entries in the AddressManager singleton. When status
 * is "fail" it clears both of that singleton's slots.
 */
package com.elvenex.youcai.Entity;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Manager.AddressManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressValue implements Serializable {

	public int id, regionId;
	public int isdefalut; // 是否为默认
	public int StoreId;
	public String detailedaddress; // 详细地址
	public String name; // 名字
	public String phone; // 电话
	public int AreaId, CityId, ProvinceId;
	public String CityName, AreaName;
	/**
	 * Static, so one value is shared by every instance and is overwritten whenever getJson meets a
	 * matching default entry.
	 */
	public static int checkid; // 选中的id
	public static int aliascheckid; // 选中的aliasid
	public String Alias; // 别名
	public String NeighBoodName;// 小区
	public int isCompany;

	public static List<AddressValue> getJson(JSONObject jonObject) {
		JSONArray joArray = jonObject.getJSONArray("items");
		List<AddressValue> list = new ArrayList<AddressValue>();
		for (int i = 0; i < joArray.size(); i++) {
			JSONObject jonJsonObject = joArray.getJSONObject(i);
			AddressValue address = new AddressValue();
			address.id = jonJsonObject.getIntValue("Id");
			// getInteger returns a boxed Integer that is unboxed here, so a missing IsDefault or
			// IsCompany key throws instead of defaulting to 0.
			address.isdefalut = jonJsonObject.getInteger("IsDefault");
			address.detailedaddress = jonJsonObject.getString("Address");
			address.name = jonJsonObject.getString("Consignee");
			address.regionId = jonJsonObject.getIntValue("RegionId");
			address.phone = jonJsonObject.getString("Mobile");
			address.Alias = jonJsonObject.getString("Alias");
			address.isCompany = jonJsonObject.getInteger("IsCompany");

			// A default with IsCompany 0 sets checkid and one with IsCompany 1 sets aliascheckid;
			// if several defaults of one kind exist, the last in the array wins.
			if (address.isdefalut == 1 && address.isCompany == 0) {
				checkid = address.id;
			}
			if (address.isdefalut == 1 && address.isCompany == 1) {
				aliascheckid = address.id;
			}
			list.add(address);

		}
		return list;

	}

	public static AddressValue getAddressValue(JSONObject jonJsonObject) {
		AddressValue result = null;
		int falg = 0;
		if ("fail".equals(jonJsonObject.getString("status"))) {
			AddressManager.getAddressManager().setCompanyAddressValue(null);
			AddressManager.getAddressManager().setAddressValue(null);
		} else {
			JSONArray joArray = jonJsonObject.getJSONArray("items");
			// Only indexes 0 and 1 are read; with a single entry, get(1) throws and that pass ends
			// in the catch block.
			for (int i = 0; i < 2; i++) {
				try {
					JSONObject jonJsonObject1 = (JSONObject) joArray.get(i);
					if (jonJsonObject1 != null) {
						AddressValue address = new AddressValue();
						// Each id is first read as a string so an empty string maps to 0 instead
						// of being parsed.
						if ("".equals(jonJsonObject1.getString("StoreId"))) {
							address.StoreId = 0;
						} else {
							address.StoreId = jonJsonObject1.getIntValue("StoreId");
						}
						if ("".equals(jonJsonObject1.getString("AreaId"))) {
							address.AreaId = 0;
						} else {
							address.AreaId = jonJsonObject1.getIntValue("AreaId");
						}
						if ("".equals(jonJsonObject1.getString("CityId"))) {
							address.CityId = 0;
						} else {
							address.CityId = jonJsonObject1.getIntValue("CityId");
						}
						if ("".equals(jonJsonObject1.getString("RegionId"))) {
							address.regionId = 0;
						} else {
							address.regionId = jonJsonObject1.getIntValue("RegionId");
						}
						if ("".equals(jonJsonObject1.getString("ProvinceId"))) {
							address.ProvinceId = 0;
						} else {
							address.ProvinceId = jonJsonObject1.getInteger("ProvinceId");
						}
						address.id = jonJsonObject1.getIntValue("Id");
						address.isdefalut = jonJsonObject1.getInteger("IsDefault");
						address.CityName = jonJsonObject1.getString("CityName");
						address.AreaName = jonJsonObject1.getString("AreaName");
						address.detailedaddress = jonJsonObject1.getString("Address");
						address.name = jonJsonObject1.getString("Consignee");
						address.phone = jonJsonObject1.getString("Mobile");
						address.Alias = jonJsonObject1.getString("Alias");
						address.NeighBoodName = jonJsonObject1.getString("NeighBoodName");
						// result ends up as the last entry parsed without error, whether or not it
						// is a default.
						result = address;
						if ("1".equals(jonJsonObject1.getString("IsDefault"))) {
							if (jonJsonObject1.getString("IsCompany").equals("0")) {
								AddressManager.getAddressManager().setAddressValue(address);
								falg = 0;
								Log.i("nate", address.StoreId + "" + address.regionId);
							} else {
								AddressManager.getAddressManager().setCompanyAddressValue(address);
								falg = 1;
								Log.i("nate", address.StoreId + "" + address.regionId);
							}
							Log.i("nate", AddressManager.getAddressManager().getCompanyAddressValue().StoreId + "");

						}
					}
				} catch (Exception e) {
					// falg is 0 after a personal default or none, and 1 after a company default;
					// the catch clears the other slot, e.g. a personal default at index 0 with no
					// index 1 leaves the company address null.
					if(falg == 0){
						AddressManager.getAddressManager().setCompanyAddressValue(null);	
					}else{
						AddressManager.getAddressManager().setAddressValue(null);
					}
				}
			}
		}
		return result;
	}

}
