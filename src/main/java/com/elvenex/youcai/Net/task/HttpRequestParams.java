/*
 * Static factories that turn call arguments into loopj RequestParams for the request tasks,
 * building a new object on each call. Most methods map each argument to a named key, and key
 * spellings such as uid, Uid and uId are sent exactly as written. The cart and product-check
 * builders instead assemble a JSON array as text and store it as the only parameter. The login and
 * register builders read the static MainScrollFragment.cid.
 */
package com.elvenex.youcai.Net.task;

import android.util.Log;

import com.google.gson.Gson;
import com.elvenex.youcai.Entity.OrderHttpParams;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class HttpRequestParams {

	/**
	 * Both passwords are put exactly as given, next to UId.
	 */
	public static RequestParams updatePass(int UId,String OldPassword,String NewPassword){
		RequestParams params = new RequestParams();
		params.put("UId", UId);
		params.put("OldPassword", OldPassword);
		params.put("NewPassword", NewPassword);
		return params;
	}

	public static RequestParams saveUserInfo(int Uid, String Avatar, String NickName, int Gender, String birthday, String RealName) {
		RequestParams params = new RequestParams();
		params.put("Uid", Uid);
		params.put("Avatar", Avatar);
		params.put("NickName", NickName);
		// Gender is converted to a String before it is put, while Uid is put as an int.
		params.put("Gender", Gender+"");
		params.put("birthday", birthday);
		params.put("RealName", RealName);
		return params;
	}


	public static RequestParams GetShipTemp(int type) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		return params;
	}

	/**
	 * uid is a String here, while GetShopCartList puts an int under the same key.
	 */
	public static RequestParams getShopCardNum(String id,int storeid)
	{
		RequestParams params = new RequestParams();
		params.put("uid",id);
		params.put("storeId",storeid);
		return params;
	}

	/**
	 * index is sent under the key maxNumber, alongside pageSize.
	 */
	public static RequestParams GetShopCartList( int id,int storeid ,int index ,int pagesize)
	{
		RequestParams params = new RequestParams();
		params.put("uid",id);
		params.put("storeId",storeid);
		params.put("maxNumber",index);
		params.put("pageSize",pagesize);

		return params;
	}


	/**
	 * Mutates the caller's items before serialising: each Num is overwritten with SelectCount,
	 * then any Num still 0 becomes 1. For SelectCounts 0 and 3, the items go out with Num 1 and 3.
	 * Both loops read the size once, so the list must not change size meanwhile.
	 */
	public static RequestParams AddShopCart(List<SelectProduct> listShopCardGood) {
		int _count = listShopCardGood.size();
		for(int index = 0;index<_count;index++){
			SelectProduct Item = listShopCardGood.get(index);
			Item.Num = Item.SelectCount;
		}
		for (int i = 0; i < _count; i++) {
			SelectProduct item = listShopCardGood.get(i);
			// 数量为0的商品默认按1件加入购物车
			if (item.Num == 0) {
				item.Num = 1;
			}
		}
		RequestParams params = new RequestParams();
		// Gson serialises the items themselves, so the Num changes made above are part of the
		// payload.
		params.put("", new Gson().toJson(listShopCardGood));
		return params;
	}

	/**
	 * Builds a JSON array by formatting, with one object per id and all of them sharing uid. uid 7
	 * with ids 3 and 5 gives [{"Id":3,"Uid":7},{"Id":5,"Uid":7}]. With no ids the comma trim is
	 * skipped and the text is [].
	 */
	public static RequestParams DeleteShopCart(int uid,int... id){
		String finishJsonFormat = "{\"Id\":%d,\"Uid\":%d}";
		StringBuilder data = new StringBuilder();
		for(int SubId : id){
			data.append(String.format(finishJsonFormat, SubId,uid)).append(",");
		}
		if(data.length() > 0)
			data.deleteCharAt(data.length()-1);

		data.insert(0, '[').append(']');
		RequestParams params = new RequestParams();
		params.put("", data.toString());
		return params;
	}

	public static RequestParams CheckProduct(int[] ids,int StoreId){
		// This format already ends with a comma, which the trim below removes after the last
		// object. ids {4,9} with StoreId 2 give
		// [{"ProductId":4,"ExpId":2},{"ProductId":9,"ExpId":2}]. StoreId is sent under ExpId.
		String finishJsonFormat = "{\"ProductId\":%d,\"ExpId\":%d},";
		StringBuilder data = new StringBuilder();
		for(int id : ids){
			data.append(String.format(finishJsonFormat, id,StoreId));
		}
		if(data.length() > 0)
			data.deleteCharAt(data.length()-1);

		data.insert(0, "[").append("]");
		RequestParams params = new RequestParams();
		params.put("", data.toString());
		return params;
	}

	/**
	 * Unlike AddShopCart, this leaves the items unchanged and sends SelectCount as Num with no
	 * 0-to-1 substitution. String.format throws IllegalFormatConversionException if any of the
	 * four values is not an integral type.
	 */
	public static RequestParams AddShopCar(List<? extends SelectProduct> list){
		String format = "{\"ProductId\":%d,\"Num\":%d,\"IsSelect\":%d,\"IsCompany\":%d}";
		StringBuilder src = new StringBuilder();
		int infact = list.size();
		for(int i=0;i<infact;i++){
			SelectProduct s = list.get(i);
			src.append(String.format(format, s.ProductId,s.SelectCount,s.IsSelect,s.IsCompany));
			src.append(",");
		}
		if(src.length() > 0)
			src.deleteCharAt(src.length()-1);

		src.insert(0, '[').append(']');
		RequestParams params = new RequestParams();
		params.put("", src.toString());
		return params;
	}

	/**
	 * isfirm is sent under isCompany.
	 */
	public static RequestParams GetDistribution(int storeid,int neighId,int isfirm){
		RequestParams params = new RequestParams();
		params.put("storeId", storeid);
		params.put("neighId", neighId);
		params.put("isCompany", isfirm);
		return params;
	}

	/**
	 * One of two overloads with this name. This one adds keywords and maxRowNums to the cateId,
	 * storeId and neighId keys that the three-argument version sends.
	 */
	public static RequestParams GetProductCateId(String keyword,int storeId,int cateId,int neighId,int maxRowNums){
		RequestParams params = new RequestParams();
		params.put("keywords", keyword);
		params.put("cateId", cateId);
		params.put("storeId", storeId);
		params.put("neighId", neighId);
		params.put("maxRowNums", maxRowNums);
		return params;
	}
	/**
	 * All six arguments go out as int keys under their own names.
	 */
	public static RequestParams SelectionNumStock(int productId,int orderProductId,int number,int storeId,int uid,int isCompany){
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("orderProductId", orderProductId);
		params.put("number", number);
		params.put("storeId", storeId);
		params.put("uid", uid);
		params.put("isCompany", isCompany);
		return params;
	}
	/**
	 * These are the same three keys that GoodGoodsSaleTask writes into its query string itself.
	 */
	public static RequestParams GetGoodGoods(int storeId,int neighId,int maxRowNums){
		RequestParams params = new RequestParams();
		params.put("maxRowNums", maxRowNums);
		params.put("neighId", neighId);
		params.put("storeId", storeId);
		return params;
	}
	public static RequestParams GetPackageList(int storeId){
		RequestParams params = new RequestParams();
		params.put("storeId", storeId);
		return params;
	}

	public static RequestParams GetPackageInfo(int storeId,int productId,int uid ) {

		RequestParams params = new RequestParams();
		params.put("storeId", storeId);
		params.put("productId", productId);
		params.put("uId", uid);
		return params;
	}

	// 支付完成后，通知服务器
	public static RequestParams PaySuccess(int id,int orderID) {
		RequestParams params = new RequestParams();
		params.put("OrderId", orderID);
		params.put("Uid", id);
		return params;
	}

	public static RequestParams GetProductCateId(int cateId, int storeId, int neighId) {
		RequestParams params = new RequestParams();
		params.put("cateId", cateId);
		params.put("storeId", storeId);
		params.put("neighId", neighId);
		return params;
	}

	/**
	 * Produces the same single regionId param as GetAreas.
	 */
	public static RequestParams GetNeighBorhood(int regionId) {
		RequestParams params = new RequestParams();
		params.put("regionId", regionId);
		return params;
	}

	public static RequestParams GetAreas(int regionId) {
		RequestParams params = new RequestParams();
		params.put("regionId", regionId);
		return params;
	}

	/**
	 * ClientId comes from the static MainScrollFragment.cid. An empty cid is replaced by "0", and
	 * any other value is put unchanged. DeviceToken and Device are fixed at 0.
	 */
	public static RequestParams GetUserLogin(String usermobile, String password, String address) {
		RequestParams params = new RequestParams();
		params.put("mobile", usermobile);
		params.put("password", password);
		params.put("address", address);
		Log.v("AA","MainScrollFragment.cid):"+MainScrollFragment.cid);
		if("".equals(MainScrollFragment.cid)){
			params.put("ClientId", "0");
		}else{
			params.put("ClientId", MainScrollFragment.cid);
		}
		params.put("DeviceToken", 0);
		params.put("Device", 0);
		return params;
	}

	public static RequestParams DropAllShopCartTask(int id) {
		RequestParams params = new RequestParams();
		params.put("Uid", id);
		return params;
	}

	public static RequestParams getDropOrder(int Uid,int OrderId ){
		RequestParams params = new RequestParams();
		params.put("Uid", Uid);
		params.put("OrderId", OrderId);
		return params;
	}


	/**
	 * Each of the twelve arguments maps onto a key with the same name.
	 */
	public static RequestParams AddAddress(int Id,int Uid,int RegionId,int IsDefault,String Alias,String Consignee,String Mobile,
										   String TelPhone,String Email,String ZipCode,String Address,int IsCompany
	){
		RequestParams object = new RequestParams();
		object.put("Id", Id);
		object.put("Uid", Uid);
		object.put("RegionId", RegionId);
		object.put("IsDefault", IsDefault);
		object.put("Alias", Alias);
		object.put("Consignee", Consignee);
		object.put("Mobile", Mobile);
		object.put("TelPhone", TelPhone);
		object.put("Email", Email);
		object.put("ZipCode", ZipCode);
		object.put("Address", Address);
		object.put("IsCompany", IsCompany);
		return object;
	}

	public static RequestParams GetShake(int uId) {
		RequestParams params = new RequestParams();
		params.put("uId", uId);
		return params;
	}


	/**
	 * Method is sent under the key getMethod.
	 */
	public static RequestParams getMobilesSmst(String mobile, int Method) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("getMethod", Method);
		return params;
	}


	/**
	 * storeId and neighId are Strings here, unlike the int versions in the other builders.
	 */
	public static RequestParams getProductHot(String storeId, String neighId, int count) {
		RequestParams params = new RequestParams();
		params.put("storeId", storeId);
		params.put("neighId", neighId);
		params.put("count", count);
		return params;
	}

	public static RequestParams GetAddOrderReview(int OrderId,String ReviewImg,String ReviewMessage,int Quality,int DeliverySpeed,int Satisfaction,int Uid) {
		RequestParams params = new RequestParams();
		params.put("OrderId", OrderId);
		params.put("ReviewImg", ReviewImg);
		params.put("ReviewMessage", ReviewMessage);
		params.put("Quality", Quality);
		params.put("DeliverySpeed", DeliverySpeed);
		params.put("Satisfaction", Satisfaction);
		params.put("Uid", Uid);
		return params;
	}


	/**
	 * uId is a String here, sent with paging values and isCompany.
	 */
	public static RequestParams getAddressList(String uId, int maxRowNums, int pageSize, int isCompany) {
		RequestParams params = new RequestParams();
		params.put("uId", uId);
		params.put("maxRowNums", maxRowNums);
		params.put("pageSize", pageSize);
		params.put("isCompany", isCompany);
		return params;
	}


	public static RequestParams getProductReviewsList(int productId, int maxRowNums) {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("maxRowNums", maxRowNums);
		return params;
	}


	public static RequestParams getProductDetails(int productId, int storeId, int neighId, int uId) {
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("storeId", storeId);
		params.put("neighId", neighId);
		params.put("uId", uId);
		return params;
	}


	public static RequestParams getLikeProduct(int storeId, int neighId) {
		RequestParams params = new RequestParams();
		params.put("storeId", storeId);
		params.put("neighId", neighId);
		return params;
	}

	public static RequestParams getPraises(int ProductId, int Uid) {
		RequestParams params = new RequestParams();
		params.put("ProductId", ProductId);
		params.put("Uid", Uid);
		return params;
	}

	/**
	 * UId is a String, while Id and IsCompany are ints.
	 */
	public static RequestParams getDroporDefauleAddress(int id, String UId, int IsCompany) {
		RequestParams params = new RequestParams();
		params.put("Id", id);
		params.put("UId", UId);
		params.put("IsCompany", IsCompany);
		return params;
	}

	/**
	 * ClientId is put straight from MainScrollFragment.cid, without the empty-to-"0" substitution
	 * that GetUserLogin applies. DeviceToken and Device are fixed at 0.
	 */
	public static RequestParams getUserRegister(String Mobile,
												String Code,
												int SmsId,
												String Password,
												String Address) {
		RequestParams params = new RequestParams();
		params.put("Mobile", Mobile);
		params.put("Code", Code);
		params.put("SmsId", SmsId);
		params.put("Password", Password);
		params.put("ClientId", MainScrollFragment.cid);
		params.put("DeviceToken", 0);
		params.put("Device", 0);
		params.put("Address", Address);
		return params;
	}

	/**
	 * phone is sent under the key Mobile.
	 */
	public static RequestParams getRegPassword(String phone, String VaCode, int VaId,
											   String Password) {
		RequestParams params = new RequestParams();
		params.put("Mobile", phone);
		params.put("VaCode", VaCode);
		params.put("VaId", VaId);
		params.put("Password", Password);
		return params;
	}


	/**
	 * All keys for an order come from OrderHttpParams.getParams.
	 */
	public static RequestParams getSubmitOrder(OrderHttpParams p)
	{
		return p.getParams();
	}

	// 获取分公司列表
	public static RequestParams getStoresList(int id) {
		// RegionId is capitalised here, while GetNeighBorhood and GetAreas use regionId.
		RequestParams params = new RequestParams();
		params.put("RegionId", id);
		return params;
	}

	// 获取支付信息
	public static RequestParams GetPyaInfoTask(int orderID) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderID);
		return params;
	}

	// 余额支付
	public static RequestParams AvailableMoneyPay(int orderID, int Uid ,String clientID) {
		// Device is the text "android" here, not the 0 that login and register send. clientID is
		// passed in rather than read from MainScrollFragment.cid.
		RequestParams params = new RequestParams();
		params.put("OrderId", orderID);
		params.put("Uid", Uid);
		params.put("clientID",clientID);
		params.put("Device","android");
		params.put("DeivceToken","");
		return params;
	}

	// 再来一单
	public static RequestParams Reorder(int orderID, int Uid) {
		RequestParams params = new RequestParams();
		params.put("OrderId", orderID);
		params.put("Uid", Uid);
		return params;
	}
}
