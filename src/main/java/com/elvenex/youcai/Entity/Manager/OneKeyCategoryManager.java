/*
 * Keeps the category list and the currently chosen category in a singleton that is created on
 * demand. Selection counts live on the categories themselves: getSelectCountProduct sums them, and
 * the Clear methods reset them. ClearData discards the whole instance, so the next call starts
 * again from an empty manager.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.GoodCategory;

import java.util.List;

public class OneKeyCategoryManager {
	
	static OneKeyCategoryManager Instance;
	private OneKeyCategoryManager(){
	}
	
	private List<GoodCategory> mCategoryList;
	GoodCategory mCurrCategory;
	
	static void InitManager() {
		if(Instance == null)
			Instance = new OneKeyCategoryManager();
	}
	
	public static List<GoodCategory> getCategoryList() 
	{
		InitManager();
		return Instance.mCategoryList;
	}
	
	/**
	 * Needs an existing instance with a non-null list; sets CacheSelectCount to zero on each
	 * category.
	 */
	public static void ClearCacheCount()
	{
		int count = Instance.mCategoryList.size();
		for (int i = 0; i < count; i++)
			Instance.mCategoryList.get(i).CacheSelectCount=0;		
	}
	
	public static void setCategoryList(List<GoodCategory> categorylist)
	{
		InitManager();
		Instance.mCategoryList = categorylist;
	}
	
	
	public static  GoodCategory getCurrCategory()
	{
		InitManager();
		return Instance.mCurrCategory;
	}

	
	/*
	 * 设置当前状态的主分类
	 */
	public static boolean setCurrCategory(GoodCategory mcategory)
	{
		InitManager();
		// Categories are compared by reference, so this returns true only when a different object
		// becomes current.
		if (Instance.mCurrCategory == mcategory)
			return false;
		Instance.mCurrCategory = mcategory;
		return true;
			
	}
	
	/***
	 * 设置主分类成第一个的状态
	 */
	
	public static GoodCategory	setCategoryByIndex0()
	{
		// With a null or empty list, the current category is kept as it is and returned, and it
		// may be null.
		if (Instance.mCategoryList != null && Instance.mCategoryList.size() > 0)
				Instance.mCurrCategory = Instance.mCategoryList.get(0);
		return 	Instance.mCurrCategory;
	}
	

	/**
	 * Returns 0 when there is no instance or no list. For example, categories with counts 2, 0 and
	 * 3 give 5.
	 */
	public static int getSelectCountProduct() {
		int count = 0;
		if(Instance == null || Instance.mCategoryList == null){
			return count;
		}
		int size = Instance.mCategoryList.size();
		for (int i = 0; i < size; i++) {
			count = count + Instance.mCategoryList.get(i).getSelectCount();
		}
		return count;
	}
	
	
	public static void ClearSelectProduct()
	{
		if(Instance != null)
		{
			int count = Instance.mCategoryList == null?0:Instance.mCategoryList.size();
			for (int i = 0; i < count; i++) {
				Instance.mCategoryList.get(i).ClearSelect();
			}
		}
	}

	public static void ClearData() {
		if (Instance != null) {
			if (Instance.mCategoryList != null)
				Instance.mCategoryList.clear();
			Instance.mCategoryList = null;
			Instance.mCurrCategory = null;
			Instance = null;			
		}		
	}

}
