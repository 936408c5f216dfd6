/*
 * Keeps the app's advert list in a single manager that is created on demand by initAdverts.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.Adverts;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理器
 */
public class AdvertManager {

	//Property
	List<Adverts> listAdverts=new ArrayList<Adverts>();
	static AdvertManager advertManager;
	static Adverts adverts;
	
	/**
	 * @return 广告数据
	 */
	public List<Adverts> getListAdverts() {
		return listAdverts;
	}
	public void setListAdverts(List<Adverts> listAdverts) {
		
		this.listAdverts = listAdverts;
	}
	/**
	 * 初始化本管理类
	 * @return AdvertManager
	 */
	public static AdvertManager initAdverts()
	{
		if(advertManager==null)
		{
			advertManager=new AdvertManager();
			
		}
		return advertManager;
	}
	
	/**
	 * Requires initAdverts to have run first. The list is emptied and then set to null, so
	 * getListAdverts returns null until setListAdverts supplies a new list.
	 */
	public static void clearData()
	{
		advertManager.listAdverts.clear();
		advertManager.listAdverts=null;
		adverts=null;
	}
	
	
}
