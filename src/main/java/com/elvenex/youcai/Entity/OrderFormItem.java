/*
 * Maps order JSON into OrderFormItem objects for two responses: getJsonToList builds one item per
 * element of "items", while getJSONtoOrderFormItem builds only the first element and then adds its
 * goods and review. Both go through parse for the flat order fields, so a field added there
 * appears in both results. Fields are public and set straight from the JSON; missing numbers read
 * as 0 and missing strings as null. The static state is one value shared by every instance, not
 * held per order.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One order of the order lists (IUser/GetOrderList) and of the order detail (IUser/GetOrderInfo).
 * The list rows carry the first product's name, image and weight; the detail also carries the
 * goods ("Products") and the review ("Review", absent when not reviewed).
 */
public class OrderFormItem {

	/** The order tab shown: 0 incomplete, 1 completed, 2 to evaluate. */
	public static int state;

	public int id;
	public String number;
	public String name;
	public String showImage;
	public int ProductId;
	public int productType;
	public String stateweight;
	public int weigth;
	public String allProductCount;
	public String productStoreMoney;
	public String surplusMoney;
	public int RealState;
	public String createTime;
	public String paytime;
	public int IsCompany;
	public int StoreId;
	public String ShipTime;
	public String payNoSysName;
	public int isorder;
	public String shipBestTime;
	public double productAmount;
	public double couponMoney;
	public double payScoreMoney;
	public int isInvoice;
	public String invoiceTitle;
	/**
	 * Starts as an empty list so list rows, which never fill it, can be iterated without a null
	 * check; only getJSONtoOrderFormItem replaces it.
	 */
	public List<ShopCardGood> shopCardGood = new ArrayList<ShopCardGood>();
	/**
	 * Stays null unless the detail response carries a "Review" object.
	 */
	public ProductReviews productReviews;

	/**
	 * Orders under "items"; a missing or empty array gives an empty list.
	 */
	public static List<OrderFormItem> getJsonToList(JSONObject json) {
		List<OrderFormItem> list = new ArrayList<OrderFormItem>();
		JSONArray items = json.getJSONArray("items");
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				list.add(parse(items.getJSONObject(i)));
			}
		}
		return list;
	}

	/**
	 * The order under "items"[0], with its goods and review.
	 */
	public static OrderFormItem getJSONtoOrderFormItem(JSONObject json) {
		// Requires "items" to be present and non-empty; the first element is the only one read.
		JSONObject jo = json.getJSONArray("items").getJSONObject(0);
		OrderFormItem item = parse(jo);
		JSONArray products = jo.getJSONArray("Products");
		if (products != null) {
			// The goods come from ShopCardGood.ParseData, and the loop below copies each element's
			// "ShopPirce" onto the good at the same index, so it relies on ParseData giving one
			// good per element in array order.
			item.shopCardGood = ShopCardGood.ParseData(products);
			for (int i = 0; i < products.size(); i++) {
				item.shopCardGood.get(i).ShopPirce = products.getJSONObject(i).getDoubleValue("ShopPirce");
			}
		}
		JSONObject review = jo.getJSONObject("Review");
		if (review != null) {
			ProductReviews value = new ProductReviews();
			value.productId = review.getIntValue("ProductId");
			value.uid = review.getIntValue("UId");
			value.orderproId = review.getIntValue("OrderProId");
			value.orderid = review.getIntValue("OrderId");
			value.ordernum = review.getString("OrderNum");
			value.quality = review.getIntValue("Quality");
			value.message = review.getString("Message");
			value.createdate = review.getString("CreateDate");
			value.productname = review.getString("ProductName");
			String images = review.getString("ShowImage");
			// Splits the comma-separated image list, so "a.jpg,b.jpg" gives two entries; the null
			// and empty checks come first because "".split(",") returns one empty entry rather
			// than none.
			value.showimage = images == null || images.length() == 0 ? new String[0] : images.split(",");
			value.buytime = review.getString("BuyTime");
			value.deliveryspeed = review.getIntValue("DeliverySpeed");
			value.satisfaction = review.getIntValue("Satisfaction");
			value.nickname = review.getString("NickName");
			value.avatar = review.getString("Avatar");
			item.productReviews = value;
		}
		return item;
	}

	/**
	 * Reads the fields common to list rows and the detail; getIntValue and getDoubleValue give 0
	 * for a missing key, while getString gives null.
	 */
	private static OrderFormItem parse(JSONObject jo) {
		OrderFormItem item = new OrderFormItem();
		item.id = jo.getIntValue("Id");
		item.number = jo.getString("Number");
		item.name = jo.getString("Name");
		item.showImage = jo.getString("ShowImage");
		item.ProductId = jo.getIntValue("ProductId");
		// The key "productType" is lower camel case unlike the other keys, so it has to be spelled
		// exactly this way to be found.
		item.productType = jo.getIntValue("productType");
		item.stateweight = jo.getString("Star5");
		item.weigth = jo.getIntValue("Weigth");
		item.allProductCount = jo.getString("AllProductCount");
		item.productStoreMoney = jo.getString("ProductStoreMoney");
		item.surplusMoney = jo.getString("SurplusMoney");
		item.RealState = jo.getIntValue("RealState");
		item.createTime = jo.getString("CreateTime");
		item.paytime = jo.getString("Paytime");
		item.IsCompany = jo.getIntValue("IsCompany");
		item.StoreId = jo.getIntValue("StoreId");
		item.ShipTime = jo.getString("ShipTime");
		item.payNoSysName = jo.getString("PayNoSysName");
		item.isorder = jo.getIntValue("Isorder");
		item.shipBestTime = jo.getString("ShipBestTime");
		// Amounts such as ProductAmount are read as doubles, while allProductCount,
		// productStoreMoney and surplusMoney keep the text the server sent.
		item.productAmount = jo.getDoubleValue("ProductAmount");
		item.couponMoney = jo.getDoubleValue("CouponMoney");
		item.payScoreMoney = jo.getDoubleValue("PayScoreMoney");
		item.isInvoice = jo.getIntValue("IsInvoice");
		item.invoiceTitle = jo.getString("InvoiceTitle");
		return item;
	}

	public int getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getShowImage() {
		return showImage;
	}

	public int getWeigth() {
		return weigth;
	}

	public String getAllProductCount() {
		return allProductCount;
	}

	public String getProductStoreMoney() {
		return productStoreMoney;
	}

	public String getSurplusMoney() {
		return surplusMoney;
	}

	public int getRealState() {
		return RealState;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getPayNoSysName() {
		return payNoSysName;
	}

	public int getIsorder() {
		return isorder;
	}

	public String getShipBestTime() {
		return shipBestTime;
	}

	public double getProductAmount() {
		return productAmount;
	}

	public double getCouponMoney() {
		return couponMoney;
	}

	public double getPayScoreMoney() {
		return payScoreMoney;
	}

	public int getIsInvoice() {
		return isInvoice;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public List<ShopCardGood> getShopCardGood() {
		return shopCardGood;
	}

	public ProductReviews getProductReviews() {
		return productReviews;
	}
}
