/*
 * Stores one shared list of selectable products in a private singleton and can clear the selection
 * on every product in it.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.SelectProduct;

import java.util.List;

public class GoodProductManager {
	
	static GoodProductManager Instance;
	private GoodProductManager(){};
	
	List<SelectProduct> mGoodProductList;
	
	static void InitManager() {
		if(Instance == null)
			Instance = new GoodProductManager();
	}
	
	public static void setGoodProductList(List<SelectProduct> GoodProductList)
	{
		InitManager();
		Instance.mGoodProductList = GoodProductList;
	}
	
	public static List<SelectProduct> getGoodProductList() 
	{
		InitManager();
		return Instance.mGoodProductList;
	}
	
	/**
	 * The list must have been set first; ClearSelect is called on each product in list order.
	 */
	public static void ClearSelect()
	{
		InitManager();
		int size = Instance.mGoodProductList.size();
		for (int i = 0; i < size; i++) {
			Instance.mGoodProductList.get(i).ClearSelect();
		}
	}

	
	
}
