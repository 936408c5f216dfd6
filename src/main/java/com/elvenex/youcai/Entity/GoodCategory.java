/*
 * Holds product categories parsed from JSON, each able to carry its own product list whose
 * selection counts it can sum or reset. ParseData fills only the server fields and leaves
 * mProductList, CacheSelectCount and isReadCache at their defaults for other code to set.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 * 
 */
public class GoodCategory {
	public int ID;

	public int ParentID;

	public String Name;

	public String Image;

	public String Description;

	public String PriceRange;

	public int Layer;

	public int HasChild;

	public int[] Path;
	
	public int CacheSelectCount;

	public int DisplayOrder;

	public int IsShow;

	public List<ProductInfo> mProductList;

	public boolean isExistProductList() {
		return mProductList != null;
	}

	/**
	 * 解析商品分类
	 */
	public static List<GoodCategory> ParseData(JSONArray mGoodCategoryArray) {
		int len = mGoodCategoryArray.size();

		List<GoodCategory> mList = new ArrayList<GoodCategory>(len);

		for (int i = 0; i < len; i++) {
			JSONObject jsonItem = mGoodCategoryArray.getJSONObject(i);
			GoodCategory item = new GoodCategory();
			item.ID = jsonItem.getIntValue("Id");
			item.ParentID = jsonItem.getIntValue("ParentId");

			item.Name = jsonItem.getString("Name");
			item.Image = jsonItem.getString("ShowImage");
			item.Description = jsonItem.getString("Description");
			item.PriceRange = jsonItem.getString("PriceRange");

			item.Layer = jsonItem.getIntValue("Layer");

			item.HasChild = jsonItem.getIntValue("HasChild");

			// Path arrives as a comma-separated ID string, so "1, 5, 12" becomes [1, 5, 12] after
			// trimming; a missing Path or a non-numeric piece throws.
			String[] pathArray = jsonItem.getString("Path").split(",");

			item.Path = new int[pathArray.length];

			for (int j = 0; j < item.Path.length; j++) {
				item.Path[j] = Integer.parseInt(pathArray[j].trim());
			}

			item.DisplayOrder = jsonItem.getIntValue("DisplayOrder");
			item.IsShow = jsonItem.getIntValue("IsShow");

			mList.add(item);
		}

		return mList;
	}

	public void ClearSelect() {
		// A null product list counts as empty, so this does nothing and getSelectCount returns 0
		// before products are attached.
		int len = mProductList == null ? 0 : mProductList.size();
		for (int i = 0; i < len; i++) {
			mProductList.get(i).ClearSelect();
		}
	}
	
	public int getSelectCount(){
		int len = mProductList == null ? 0 : mProductList.size();
		int count = 0;
		for (int i = 0; i < len; i++) {
			count += mProductList.get(i).SelectCount;
		}
		return count;
	}
	
	// =====================缓存==============================
	// 当前分类没有读取过缓存时为false
	public boolean isReadCache;
	
}
