/*
 * Parses a product review response into a list with one ProductReviews per element of items. Each
 * element supplies the review, order and reviewer fields, while reviewscount is read from the
 * outer object and copied into every entry. getAvatar turns the stored avatar path into a full
 * address by prefixing a fixed image host.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProductReviews {
public int reviewscount;//产品评价综述
public int productId;//产品的ID
public int uid;//评价人用户ID
public int orderproId;//订单商品ID
public int orderid;//订单ID
public String ordernum;//订单编号
public int quality;//产品评级
public String message;//用户的消息
public String createdate;//创建时间
public String productname;//产品名称
public String[] showimage;//产品图片
public String buytime;//购买时间
public int deliveryspeed;//配送速度
public int satisfaction;//满意程度
public String nickname;//用户名
public String avatar;//头像
//{
//	   "reviewscount": 4,
//	   "items": [
//	      {
//	         "ProductId": 51,
//	         "UId": 6,
//	         "OrderProId": 58,
//	         "OrderId": 450,
//	         "OrderNum": "20141129133158321389",
//	         "Quality": 5,
//	         "Message": "ffhffififiifiifiififiifififiif",
//	         "CreateDate": "2015/12/19 20:34:42",
//	         "ProductName": "宝贝面条",
//	         "ShowImage": "/Upload/Products/20140616185408985.jpg",
//	         "BuyTime": "2015/12/19 20:34:44",
//	         "DeliverySpeed": 5,
//	         "Satisfaction": 5,
//	         "NickName": "",
//	         "Avatar": "/Upload/User/defaultPhoto.jpg"
//	      }
//	   ]
//	}

public static List<ProductReviews> getJson(JSONObject jsonObject){
	// An empty items array returns an empty list; a missing items key makes getJSONArray give null
	// and the loop throws.
	List<ProductReviews> list = new ArrayList<ProductReviews>();
	JSONArray jsonArray = jsonObject.getJSONArray("items");
	for (int i = 0; i <jsonArray.size(); i++) {
		JSONObject j = jsonArray.getJSONObject(i);
		ProductReviews value = new ProductReviews();
		// getInteger values are unboxed into int fields, so a null or missing number key, here or
		// below, throws NullPointerException.
		value.reviewscount  = jsonObject.getInteger("reviewscount");
		value.productId = j.getInteger("ProductId");
		value.uid  =j.getInteger("UId");
		value.orderproId =  j.getInteger("OrderProId");
		value.orderid = j.getInteger("OrderId");
		value.ordernum = j.getString("OrderNum");
		value.quality  = j.getInteger("Quality");
		value.message = j.getString("Message");
		value.createdate = j.getString("CreateDate");
		value.productname = j.getString("ProductName");
		// Splits a comma-joined list of image paths: "/a.jpg,/b.jpg" gives two entries and a
		// single path a one-element array; a missing ShowImage throws.
		value.showimage = j.getString("ShowImage").split(",");
		value.buytime = j.getString("BuyTime");
		value.deliveryspeed = j.getInteger("DeliverySpeed");
		value.satisfaction =j.getInteger("Satisfaction");
		value.nickname = j.getString("NickName");
		value.avatar = j.getString("Avatar");
		list.add(value);

	}
	return list;
	
}

public String getAvatar(){
	return "http://images.example"+avatar;
}

}
