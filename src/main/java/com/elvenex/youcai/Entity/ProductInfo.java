/*
 * Parses a category listing response into one flat product list. ParseDataCategoryProduct walks
 * each group, reads its BelongType and CategoryName, and hands its items to ParseDataProductInfo,
 * which appends one ProductInfo per item to the shared list and tags it with that group's values.
 * CopyValue refreshes counts, stock and prices from another instance.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends SelectProduct{
	
	public int CategoryIndex;
	public int IsNew;
	public int IsStock;//0表示无货，1表示有货
	
	public int BelongType;
	public String CategoryName;
	
	/**
	 * Copies only quantity, stock and price fields; ProductId, Name, Image, Weigth and the
	 * category fields keep their own values.
	 */
	public void CopyValue(ProductInfo i){
		CategoryIndex = i.CategoryIndex;
		IsNew = i.IsNew;
		SaleCount = i.SaleCount;
		Number = i.Number;
		IsStock = i.IsStock;
		StoreMoney = i.StoreMoney;
		
		ShopPirce = i.ShopPirce;
		MarketPrice = i.MarketPrice;
		CostPrice = i.CostPrice;
	}
	
	/**
	 * Appends to and returns the list it is given; CategoryIndex is the position within this group
	 * and restarts at 0 for every group.
	 */
	static  List<ProductInfo> ParseDataProductInfo(List<ProductInfo> list, JSONArray jsonArray, int BelongType, String CategaryName){
		
		int length = jsonArray.size();
		
		for(int index = 0; index < length ; index++){
			JSONObject item = jsonArray.getJSONObject(index);
			ProductInfo p = new ProductInfo();
			p.CategoryIndex = index;
			p.ProductId = item.getIntValue("Id");
			p.Name = item.getString("Name");
			p.IsNew = item.getIntValue("IsNew");
			p.ShopPirce = item.getDoubleValue("ShopPirce");
			p.MarketPrice = item.getDoubleValue("MarketPrice");
			p.Weigth = item.getIntValue("Weigth");
			p.Image = item.getString("ShowImage");
			p.SaleCount = item.getIntValue("SaleCount");
			p.Description = item.getString("Description");
			p.Number = item.getIntValue("Number");
			p.IsStock = item.getIntValue("IsStock");
			p.BelongType = BelongType;
			p.CategoryName = CategaryName;
			p.productType = item.getIntValue("productType");
			p.IsCompany  = item.getIntValue("IsCompany");
			p.stateWeight = item.getString("Star5");
			list.add(p);
		}
		
		return list;
	}
	public boolean isSale(){
		// The literal is on the left, so a null CategoryName gives false instead of throwing.
		return "本日特价".equals(CategoryName);
	}
	
    public static List<ProductInfo> ParseDataCategoryProduct(JSONArray jsonArray){
		int length = jsonArray.size();
		
		List<ProductInfo>  list = new ArrayList<ProductInfo>();		
		for(int index  = 0;index < length; index++){
			JSONObject item = jsonArray.getJSONObject(index);
			int BelongType = item.getIntValue("BelongType");
			String CategaryName = item.getString("CategoryName");
			// Example: groups of 2 and 3 items yield 5 products whose CategoryIndex values are 0,
			// 1, 0, 1, 2.
			ParseDataProductInfo(list, item.getJSONArray("items"), BelongType, CategaryName);
		}
		
		return list;
		
	}

}
