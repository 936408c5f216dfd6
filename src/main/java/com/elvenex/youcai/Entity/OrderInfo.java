package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONObject;

/**
 * Holds an order's money summary parsed from a JSON object, and tells whether the order is settled
 * by balance alone.
 */
public class OrderInfo {
	public double CouponMoney;
	public double PayScoreMoney;
	public double ShipFee;
	public double SurplusMoney;
	public double AvailableMoney;
	public double NeedPay;
	
	public static OrderInfo ParseData(JSONObject array){
		OrderInfo info  = new OrderInfo();
		// getDoubleValue gives 0 for an absent key, so a response without NeedPay makes
		// UseBalancePay return true.
		info.CouponMoney = array.getDoubleValue("CouponMoney");
		info.PayScoreMoney = array.getDoubleValue("PayScoreMoney");
		info.ShipFee = array.getDoubleValue("ShipFee");
		info.SurplusMoney = array.getDoubleValue("SurplusMoney");
		info.AvailableMoney = array.getDoubleValue("AvailableMoney");
		info.NeedPay = array.getDoubleValue("NeedPay");
		return info;
		
	}
	
	public boolean UseBalancePay(){
		// True when nothing is left to pay: NeedPay 0.0 gives true, 0.01 gives false.
		return 0.0>=NeedPay;
	}
	
	
}
