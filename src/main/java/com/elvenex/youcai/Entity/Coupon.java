/*
 * Serializable coupon record with ids, serial, amount, colour type, counts, end date and selection
 * state; it only holds data and does no parsing.
 */
package com.elvenex.youcai.Entity;

import java.io.Serializable;

public class Coupon  implements Serializable{
	public int rowid;
	public int CouponTypeId;
	public String CouponSn;
	public double MoenyNumber;
	public int ColorType;
	public int NowCouponCount;
	public int HistoryCouponCount;
	/**
	 * EndDate is kept as the raw string, with no date parsing.
	 */
	public String EndDate;
	public int IsHistory;
	/**
	 * Marks the coupon the user picked; after CouponManager.setDefaultCoupon runs, at most one
	 * coupon in its list has this flag set.
	 */
	public boolean isDefault;
	public int ContrastCouponPrice;
	public int state;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getRowid() {
		return rowid;
	}
	public void setRowid(int rowid) {
		this.rowid = rowid;
	}
	public int getIsHistory() {
		return IsHistory;
	}
	public void setIsHistory(int isHistory) {
		IsHistory = isHistory;
	}
	public int getCouponTypeId() {
		return CouponTypeId;
	}
	public void setCouponTypeId(int couponTypeId) {
		CouponTypeId = couponTypeId;
	}
	public String getCouponSn() {
		return CouponSn;
	}
	public void setCouponSn(String couponSn) {
		CouponSn = couponSn;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public double getMoenyNumber() {
		return MoenyNumber;
	}
	public void setMoenyNumber(double moenyNumber) {
		MoenyNumber = moenyNumber;
	}
	public int getColorType() {
		return ColorType;
	}
	public void setColorType(int colorType) {
		ColorType = colorType;
	}
	
	
}
