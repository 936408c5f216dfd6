/*
 * Holds the details of one item in a combo, with prices, stock count, weight and image, and parses
 * one per element of a fastjson array.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ComBoInfo {
	
	public int Id;
	public String Name;
    public double ShopPirce;
    public double MarketPrice;
    /**
     * ParseData fills ConPrice from the CostPrice key.
     */
    public double ConPrice;
	public String ShowImage;
	public int Number;
	/**
	 * Weight is read from the JSON key "Weigth" exactly as spelled, and stays 0 when that key is
	 * absent.
	 */
	public int Weight;
	/**
	 * ParseData does not set statew, so parsed items carry null there.
	 */
	public String statew;
	public int getWeight() {
		return Weight;
	}


	public void setWeight(int weight) {
		Weight = weight;
	}


	public String getName() {
		return Name;
	}


	public void setName(String name) {
		Name = name;
	}


	public String getShowImage() {
		return ShowImage;
	}


	public void setShowImage(String showImage) {
		ShowImage = showImage;
	}


	public int getNumber() {
		return Number;
	}


	public void setNumber(int number) {
		Number = number;
	}


	public int getId() {
		return Id;
	}


	public void setId(int id) {
		Id = id;
	}


	public double getShopPirce() {
		return ShopPirce;
	}


	public void setShopPirce(double shopPirce) {
		ShopPirce = shopPirce;
	}


	public double getMarketPrice() {
		return MarketPrice;
	}


	public void setMarketPrice(double marketPrice) {
		MarketPrice = marketPrice;
	}


	public double getConPrice() {
		return ConPrice;
	}


	public void setConPrice(double conPrice) {
		ConPrice = conPrice;
	}


	/**
	 * Builds one ComBoInfo per array element in order; missing numeric keys become 0, missing
	 * strings become null, and an empty array gives an empty list.
	 */
	public static List<ComBoInfo> ParseData(JSONArray jsonArr){
		JSONObject jsDao = null;
		int len = jsonArr.size();
		List<ComBoInfo> list = new ArrayList<ComBoInfo>();
		for (int i = 0; i < len; i++) {
			jsDao = jsonArr.getJSONObject(i);
			ComBoInfo com=new ComBoInfo();
			com.ShowImage=jsDao.getString("ShowImage");
			com.Number=jsDao.getIntValue("Number");
			com.Id=jsDao.getIntValue("Id");
			com.ShopPirce=jsDao.getDoubleValue("ShopPirce");
			com.MarketPrice=jsDao.getDoubleValue("MarketPrice");
			com.ConPrice=jsDao.getDoubleValue("CostPrice");
			com.Weight=jsDao.getIntValue("Weigth");
			com.Name=jsDao.getString("Name");
			list.add(com);
		}
		return list;
	}

}
