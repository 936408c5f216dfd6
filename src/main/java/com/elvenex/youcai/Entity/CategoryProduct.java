/*
 * Flattens a category array into one product list: for each category it reads the type, the name
 * and the nested items, and ParseDataProductInfo appends them.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*获取某个分类下的商品*/
public class CategoryProduct {
	
	/**
	 * 解析各分类下商品的方法
	 * @param jsonArr
	 * @return List<ProductInfo>
	 */
	 public static List<ProductInfo> ParseData(JSONArray jsonArr){
		int length = jsonArr.size();
		List<ProductInfo> list = new ArrayList<ProductInfo>();
		JSONObject jsonobj = null;
		for (int i = 0; i < length; i++) {
			jsonobj = jsonArr.getJSONObject(i);
			int type = jsonobj.getIntValue("BelongType");
			String name=jsonobj.getString("CategoryName");
		    JSONArray arr = jsonobj.getJSONArray("items");
		    // The same list is passed on every pass, so products from all categories are collected
		    // in array order.
		    ProductInfo.ParseDataProductInfo(list, arr,type,name);
		}
		return list;
	 }

}
