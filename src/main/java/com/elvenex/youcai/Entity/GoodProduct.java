/*
 * A product entity that extends SelectProduct with catalogue fields. ParseDataGoodProduct builds
 * one per JSON object in input order, and CopyValue refreshes an existing instance with newer
 * stock and price data.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 * 
 */
public class GoodProduct extends SelectProduct {

	public int RowNumber;

	public int CateID;

	public int IsNew;

	public int IsStock;

	public int State;

	/**
	 * Copies only the new flag, sales, number, stock and price fields; the ID, name, image and
	 * selection fields keep their current values.
	 */
	public void CopyValue(GoodProduct mGoodProductInfo) {
		IsNew = mGoodProductInfo.IsNew;
		SaleCount = mGoodProductInfo.SaleCount;
		Number = mGoodProductInfo.Number;
		IsStock = mGoodProductInfo.IsStock;

		StoreMoney = mGoodProductInfo.StoreMoney;

		ShopPirce = mGoodProductInfo.ShopPirce;
		MarketPrice = mGoodProductInfo.MarketPrice;
		CostPrice = mGoodProductInfo.CostPrice;
	}

	/**
	 * 根据品类列表解析 商品列表
	 */
	public static List<GoodProduct> ParseDataGoodProduct(
			JSONArray mGoodProductArray) {
		int len = mGoodProductArray.size();
		List<GoodProduct> mList = new ArrayList<GoodProduct>(len);

		JSONObject jsonItem;

		GoodProduct item;

		for (int i = 0; i < len; i++) {
			jsonItem = (JSONObject) mGoodProductArray.getJSONObject(i);

			item = new GoodProduct();
			// getIntValue and getDoubleValue give 0 for missing keys, so absent numbers parse as 0
			// instead of failing.
			item.RowNumber = jsonItem.getIntValue("rownumber");
			item.ProductId = jsonItem.getIntValue("Id");

			item.CateID = jsonItem.getIntValue("CateId");
			item.Name = jsonItem.getString("Name");

			item.IsNew = jsonItem.getIntValue("IsNew");
			item.ShopPirce = jsonItem.getDoubleValue("ShopPirce");
			item.MarketPrice = jsonItem.getDoubleValue("MarketPrice");
			// Key spellings such as ShopPirce, Weigth and Limt must match the JSON exactly.
			item.Weigth = jsonItem.getIntValue("Weigth");

			item.State = jsonItem.getIntValue("State");

			item.Image = jsonItem.getString("ShowImage");
			item.SaleCount = jsonItem.getIntValue("SaleCount");
			item.Description = jsonItem.getString("Description");
			item.IsStock = jsonItem.getIntValue("IsStock");
			item.Number = jsonItem.getIntValue("Number");
			item.Limt = jsonItem.getIntValue("Limt");
		
			// The "Star5" value is stored in stateWeight.
			item.stateWeight = jsonItem.getString("Star5");
			item.productType = jsonItem.getIntValue("productType");
			
			mList.add(item);
		}
		return mList;
	}
}
