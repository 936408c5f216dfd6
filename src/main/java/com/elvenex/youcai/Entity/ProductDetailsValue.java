/*
 * Turns a product detail response into one object: praise counts and images come from the top
 * level, the product fields from the first entry of items. Images become Adverts objects holding
 * only ShowImage, and a two-image list is padded to four. The two getters below format price and
 * weight for display.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsValue {
	public int id;//商品ID
	public String pno;//商品编号
	public String name;//名称
	public int cateid;//类别
	public List<Adverts> images;//集合
	public int praisescount;//点赞人数
	public int ispraises;//是否点赞
	public String shoppirce;//价格
	public String marketprice;//市场价格
	public String costprice;//成本价格
	public String weigth;//重量
	public String salecount;//销量
	public boolean isstock;//是否有货
	public int number;//购物车数量
	public String description;
	public String content;
	public boolean isdouble = false;
	public static ProductDetailsValue getjson(JSONObject jsonObject){
		ProductDetailsValue pValue = new ProductDetailsValue();
		// getInteger returns an Integer that is unboxed here, so a missing PraisesCount,
		// IsPraises, CateId or Number key throws NullPointerException, unlike the getIntValue used
		// for Id.
		pValue.praisescount = jsonObject.getInteger("PraisesCount");
		pValue.ispraises  = jsonObject.getInteger("IsPraises");
		JSONObject jObject = jsonObject.getJSONArray("items").getJSONObject(0);
		pValue.id = jObject.getIntValue("Id");
		pValue.pno = jObject.getString("PNo");
		pValue.name = jObject.getString("Name");
		pValue.cateid = jObject.getInteger("CateId");
		pValue.shoppirce = jObject.getString("ShopPirce");
		pValue.marketprice = jObject.getString("MarketPrice");
		pValue.costprice = jObject.getString("CostPrice");
		pValue.weigth = jObject.getString("Weigth");
		pValue.salecount = jObject.getString("SaleCount");
		pValue.description = jObject.getString("Description");
		pValue.content = jObject.getString("Content");
		pValue.number = jObject.getInteger("Number");
		pValue.images = new ArrayList<Adverts>();
		JSONArray jsonArray = jsonObject.getJSONArray("images");
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject job =jsonArray.getJSONObject(i);
			Adverts adverts = new Adverts();
			adverts.ShowImage = job.getString("ShowImage");
			pValue.images.add(adverts);
		}
		// 只有两张图时复制一遍，凑成四张
		if (pValue.images.size()==2) {
			pValue.images.add(pValue.images.get(0));
			pValue.images.add(pValue.images.get(1));
			pValue.isdouble = true;
		}
		
		return pValue;
		
	}
	
	public String getShoppirce(){
		// Prefixes the currency sign to the raw string: "12.5" becomes "￥12.5".
		return "￥"+shoppirce;
		
	}
	
	
	public String getWeigth(){
		
		// Appends the unit text to the raw weight string, e.g. "500" gives "500g/包".
		return weigth+"g/包";
	}
	
}
