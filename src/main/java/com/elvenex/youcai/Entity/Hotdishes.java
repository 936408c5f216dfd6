/*
 * Parses product records from the "items" array of a JSON response into mostly string fields and
 * formats some of them for display. getJson reads every element and getOneJson only the first,
 * while the getters add an image host prefix, a currency format or a gram suffix.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Hotdishes {
	public String id;
	public String pno;
	public String cateid;
	/**
	 * The "暂无" defaults survive only on instances not built by the parsers, because getString sets
	 * null for missing keys.
	 */
	public String name="暂无";
	public int isnew;
	public String itemhtdisShopPirceStr="暂无";
	public String marketprice;
	public String costprice;
	public String itemhtdishesweightStr="暂无";
	public String imageurl;
	public String salecount;
	public String state;
	public String description="暂无";
	public int isstock;
	public int productType;
	public String stateWeight;

	public String getImageurl() {
		// imageurl is a path appended to a fixed host, so a null path yields the host followed by
		// "null".
		return "http://shop.example" + imageurl;
	}

	public static List<Hotdishes> getJson(JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.getJSONArray("items");
		JSONObject jot;
		Hotdishes hotd;
		List<Hotdishes> list = new ArrayList<Hotdishes>();
		// Unlike getOneJson, this loop does not read stateWeight, so it stays null on these
		// instances.
		for (int i = 0; i < jsonArray.size(); i++) {
			hotd = new Hotdishes();
			jot = jsonArray.getJSONObject(i);
			hotd.id = jot.getString("Id");
			hotd.pno = jot.getString("PNo");

			hotd.cateid = jot.getString("CateId");
			hotd.name = jot.getString("Name");
			hotd.isnew = jot.getIntValue("IsNew");
			hotd.itemhtdisShopPirceStr = jot.getString("ShopPirce");
			hotd.marketprice = jot.getString("MarketPrice");
			hotd.costprice = jot.getString("CostPrice");
			hotd.itemhtdishesweightStr=jot.getString("Weigth");

			hotd.imageurl = jot.getString("ShowImage");
			hotd.salecount = jot.getString("SaleCount");
			hotd.description = jot.getString("Description");

			hotd.isstock = jot.getIntValue("IsStock");
			hotd.productType = jot.getIntValue("productType");
			list.add(hotd);

		}
		return list;
	}
	
	public static Hotdishes getOneJson(JSONObject jsonObject) {
		Hotdishes hotd=null;
		JSONArray jsonArray = jsonObject.getJSONArray("items");
		int i=0;
		// Returns null when "items" is empty; otherwise it parses only element 0.
		if(i<jsonArray.size()) {
			hotd = new Hotdishes();
			JSONObject jot = jsonArray.getJSONObject(i);
			hotd.id = jot.getString("Id");
			hotd.pno = jot.getString("PNo");

			hotd.cateid = jot.getString("CateId");
			hotd.name = jot.getString("Name");
			hotd.isnew = jot.getIntValue("IsNew");
			hotd.itemhtdisShopPirceStr = jot.getString("ShopPirce");
			hotd.marketprice = jot.getString("MarketPrice");
			hotd.costprice = jot.getString("CostPrice");
			hotd.itemhtdishesweightStr=jot.getString("Weigth");

			hotd.imageurl = jot.getString("ShowImage");
			hotd.salecount = jot.getString("SaleCount");
			hotd.description = jot.getString("Description");

			hotd.isstock = jot.getIntValue("IsStock");
			hotd.productType = jot.getIntValue("productType");
			
			hotd.stateWeight= jot.getString("Star5");
		}
		return hotd;
	}

	public String getItemhtdisShopPirceStr() {
		NumberFormat format = NumberFormat.getCurrencyInstance();
		// The stored string must parse as a number or a NumberFormatException is thrown; the
		// symbol and decimals follow the default locale, so "12.5" shows as ¥12.50 under a Chinese
		// locale.
		return format.format(Double.valueOf(itemhtdisShopPirceStr));
	}

	public String getItemhtdishesweightStr() {
		return itemhtdishesweightStr+"g";
	}

}
