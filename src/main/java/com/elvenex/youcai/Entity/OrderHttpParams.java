/*
 * Collects the fields of an order submission and turns them into request parameters for the loopj
 * async HTTP client. Callers fill the object through its setters, then call getParams, which reads
 * each declared field by reflection and adds it under its own field name. Flags are plain ints
 * passed through as given; only isFamily is converted, from a boolean to 1 or 0. No field has an
 * initializer, so unset numbers go out as 0.
 */
package com.elvenex.youcai.Entity;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

public class OrderHttpParams {

	
	private int OrderId;//订单编号ID
	
	private int UId;//用户编号ID
	
	private int CouponId;//优惠券ID
	
	private int IsPoint;//是否使用购物积分
	
	private String ShipCompanyID;//配送公司
	
	private double ShipFee;//运费

	private String ShipBestTime;//预计送达时间
	
	private String Consigness;//收货人
	
	private String Mobile;//联系电话
	
	private String Address;//配送地址
	
	private String BuyRemark;//订单备注
	
	private int IsInvoice;//是否开发票
	
	private String InvoiceTitle;//发票抬头
	
	private int StoreId;//门店编号
	
	/**
	 * Stored as an int so that reflection sends 1 or 0; the boolean setter below is its only
	 * writer.
	 */
	private int isFamily;
	
	public int getIsFamily() {
		return isFamily;
	}

	public void setIsFamily(boolean isFamily) {
		this.isFamily = isFamily ? 1 : 0;
	}

	// 通过反射把所有字段作为请求参数
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		Field[] fields = this.getClass().getDeclaredFields();
		// Keys are the Java field names exactly as declared, capitals included, so renaming a
		// field renames the request parameter, and any field added to the class, static ones too,
		// is sent as well; a field that cannot be read is printed and skipped while the rest are
		// still added.
		for (Field field : fields) {
			try {
				requestParams.put(field.getName(), field.get(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return requestParams;
	}
	
	private int IsCompany; //是否是企业收货人
	
	
	public int getOrderId() {
		return OrderId;
	}
	public void setOrderId(int orderId) {
		OrderId = orderId;
	}
	public int getUId() {
		return UId;
	}
	public void setUId(int uid) {
		UId = uid;
	}
	public int getCouponId() {
		return CouponId;
	}
	public void setCouponId(int couponId) {
		CouponId = couponId;
	}
	public int getIsPoint() {
		return IsPoint;
	}
	public void setIsPoint(int isPoint) {
		IsPoint = isPoint;
	}
	public String getShipCompanyID() {
		return ShipCompanyID;
	}
	public void setShipCompanyID(String shipCompanyID) {
		ShipCompanyID = shipCompanyID;
	}
	public double getShipFee() {
		return ShipFee;
	}
	public void setShipFee(double shipFee) {
		ShipFee = shipFee;
	}
	public String getShipBestTime() {
		return ShipBestTime;
	}
	public void setShipBestTime(String shipBestTime) {
		ShipBestTime = shipBestTime;
	}
	public String getConsigness() {
		return Consigness;
	}
	public void setConsigness(String consigness) {
		Consigness = consigness;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getBuyRemark() {
		return BuyRemark;
	}
	public void setBuyRemark(String buyRemark) {
		BuyRemark = buyRemark;
	}
	public int getIsInvoice() {
		return IsInvoice;
	}
	public void setIsInvoice(int isInvoice) {
		IsInvoice = isInvoice;
	}
	public String getInvoiceTitle() {
		return InvoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		InvoiceTitle = invoiceTitle;
	}
	public int getStoreId() {
		return StoreId;
	}
	public void setStoreId(int storeId) {
		StoreId = storeId;
	}
	public int getIsCompany() {
		return IsCompany;
	}
	public void setIsCompany(int isCompany) {
		IsCompany = isCompany;
	}

	public int getSinceId() {
		return SinceId;
	}

	public void setSinceId(int sinceId) {
		SinceId = sinceId;
	}

	private int SinceId; //自提点ID

}
