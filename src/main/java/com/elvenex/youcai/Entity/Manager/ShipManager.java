/*
 * Stores separate personal and company lists of shipping rules, and picks either the rule that
 * fits an order price or the first rule in sort order. The lists are kept by reference.
 * getFreeShip sorts them in place, which also changes the order getShipModel scans.
 */
package com.elvenex.youcai.Entity.Manager;

import com.elvenex.youcai.Entity.Ship;

import java.util.Collections;
import java.util.List;

public class ShipManager {

	private static ShipManager manager;
	private List<Ship> mShipList;
	private List<Ship> mFrimShipList;
	
	private ShipManager(){};
	
	/**
	 * 个人配送方式判断
	 */
	public static boolean isExistPersonShip(){
		// Any stored list counts, even an empty one; the result is false only while no list has
		// been set.
		InitManager();
		return manager.mShipList != null;
	}
	
	/**
	 * 团体配送方式判断
	 */
	public static boolean isExistFrimShip(){
		InitManager();
		return manager.mFrimShipList != null;
	}
	
	/**
	 * 初始化单例
	 */
	static void InitManager() {
		if (manager == null) {
			manager = new ShipManager();
		}
	}

	
	/**
	 * 添加团体配送方式集合
	 */
	public static void addFrimShipList(List<Ship> list){
		InitManager();
		manager.mFrimShipList = list;
	}
	
	/**
	 * 添加个人配送方式集合
	 */
	public static void addPersonShipList(List<Ship> list){		
		InitManager();
		manager.mShipList = list;
	}
	
	/**
	 * 根据订单价格 用户类型 找到对应的配送方式
	 */
	public static Ship getShipModel(double totoalPrice , boolean isFrim){
		if (manager == null)
			return null;

		List<Ship> shipList;
		if(isFrim){
			shipList = manager.mFrimShipList;
		}else{
			shipList = manager.mShipList;
		}
		if (shipList == null)
			return null;
		int size = shipList.size();
		// Scans from the end, so later entries take priority. With rules A, B and C where B and C
		// accept the price, C is returned; null is returned when none accept it.
		for (int i = size - 1; i >= 0; i--) {
			Ship item = shipList.get(i);
			if (item.CanUseShip(totoalPrice))
				return item;
		}
		return null;
	}
	
	/**
	 * 获取免费运输方式（排序后的第一个）
	 */
	public static Ship getFreeShip(boolean isFrim){
		if (manager == null)
			return null;
		if(isFrim){
			if(manager.mFrimShipList != null && !manager.mFrimShipList.isEmpty()){
				Collections.sort(manager.mFrimShipList);
				return manager.mFrimShipList.get(0);
			}
		}else {
			if(manager.mShipList != null && !manager.mShipList.isEmpty()){
				Collections.sort(manager.mShipList);
				return manager.mShipList.get(0);
			}
		}
		return null;
		
	}
	
	
	
}
