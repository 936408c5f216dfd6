/*
 * Keeps a lazily created static singleton that holds the coupon list, plus a static coupon chosen
 * by the user. The static helpers create the instance on demand, so they can be called in any
 * order. ClearData drops the instance, so the next call starts with an empty list.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class CouponManager {

	public static CouponManager Instance;
	List<Coupon> mData = new ArrayList<Coupon>();
	
	/**
	 * Static, so setConpon on any instance changes what getCoupon returns everywhere.
	 */
	static Coupon Usercoupon;
	
	CouponManager(){}
	
	static CouponManager InitManager(){
		if(Instance == null){
			Instance = new CouponManager();
		}
		return Instance;
	}
	
	public static void ClearData(){
		if(Instance == null){
			return;
		}
		Instance.mData.clear();
		Instance.mData = null;
		Instance = null;
	}
	
	/**
	 * 添加优惠券
	 * @param list
	 */
	public static void AddCoupon(List<Coupon> list){
		InitManager();
		Instance.mData.addAll(list);
	}
	
	/**
	 * 设置默认优惠券
	 * @param data
	 * @return 返回选择优惠券的pos
	 */
	public static int setDefaultCoupon(Coupon data){
		InitManager();
		// indexOf relies on equals, which Coupon inherits from Object, so only the same object
		// matches; pos -1 clears every flag, and picking the current default toggles it off.
		int pos = Instance.mData.indexOf(data);
		int len = Instance.mData.size();
		for (int i = 0; i < len; i++) {
			if(i == pos)
			{
				if(Instance.mData.get(i).isDefault)
				{
					Instance.mData.get(i).isDefault = false;
				}
				else
				{
					Instance.mData.get(i).isDefault = true;
				}
				
			}
			else if(Instance.mData.get(i).isDefault)
			{
				Instance.mData.get(i).isDefault = false;
			}
		}
		return pos;
	}
	
	public static List<Coupon> getCoupons(){
		InitManager();
		return Instance.mData;
	}
	
	
	public void setConpon(Coupon coupon){
		Usercoupon=coupon;
	}
	
	public Coupon getCoupon() {
		return Usercoupon;
	}
		

	
}
