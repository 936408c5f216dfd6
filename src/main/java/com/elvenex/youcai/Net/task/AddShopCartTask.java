/*
 * Adds the selected products to a user's cart, as a normal add or a buy-now depending on IsBuyNow.
 * On success it asks MainActivity to refresh the cart count. Success depends on the body's status
 * field, not just on the HTTP result. The string delivered to listeners is that status value,
 * "success".
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class AddShopCartTask extends ITask<String>{
	private int mID;
	private int IsBuyNow;
	private List<? extends SelectProduct> listShopCardGood;
	private Context context;
	
	public AddShopCartTask(Context context, int id, int IsBuyNow, List<? extends SelectProduct> listShopCardGood){
		super("AddShopCartTask");
		mID = id;
		this.IsBuyNow = IsBuyNow;
		this.listShopCardGood = listShopCardGood;
		this.context = context;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		// uid and IsBuyNow travel in the query string, while the product list goes in the POST
		// body.
		String url = HttpUtil.getHttpURI("IShopCart/AddShopCart?uid=" + mID + "&IsBuyNow=" + IsBuyNow);
		
		RequestParams params = HttpRequestParams.AddShopCar(listShopCardGood);
		HttpUtil.post(context, url, null, params,  new HttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				// Any status other than success becomes a plain failure that carries no details.
				if(json.getString("status").equals("success")){
					SendSuccessMsg(json.getString("status"));
					// 更新购物车数量
					MainActivity.Instance.exeGetShopCartNumTask(UserManager.getUserInfo().uid, AddressManager.getAddressManager().getAddressValue().StoreId);
				}else{
					 SendFailureMsg();
				}
			
			}
			
			@Override
			public void onFailure() {
				SendFailureMsg();
			}
		});
		
		
	}

}
