/*
 * Sends a new delivery address for a user to the server as a POST and passes the outcome to
 * listeners through the ITask success and failure messages. The constructor only copies its
 * arguments into package-private fields. exeRequest reads those fields later, so a field changed
 * before exeRequest runs is what gets sent.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public abstract class AddAddressTask extends ITask<JSONObject>{
	Context context;
	int Id;
	int Uid;
	int RegionId;
	int IsDefault;
	String Alias;
	String Consignee;
	String Mobile;
	String TelPhone;
	String Email;
	String ZipCode;
	String Address;
	int IsCompany;
	
	
	public AddAddressTask(Context context, int id, int uid, int regionId,
			int isDefault, String alias, String consignee, String mobile,
			String telPhone, String email, String zipCode, String address,
			int isCompany) {
		super("AddAddressTask");
		this.context = context;
		Id = id;
		Uid = uid;
		RegionId = regionId;
		IsDefault=1;
		Alias = alias;
		Consignee = consignee;
		Mobile = mobile;
		TelPhone = telPhone;
		Email = email;
		ZipCode = zipCode;
		Address = address;
		IsCompany = isCompany;
		Log.i("nate", "RegionId=="+regionId);
		
		
	}

	@Override
	public void exeRequest() {
		// Without a connection no request is made: failure is reported first, then NoNetConnection
		// is called.
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
			return;
		}
		String path = "http://shop.example/api//IUser/AddAddress";
		// The fields must follow the parameter order of HttpRequestParams.AddAddress exactly. Many
		// of them share the int or String type, so a swap would still compile.
		RequestParams params = HttpRequestParams.AddAddress(Id, Uid, RegionId,
				IsDefault, Alias, Consignee, Mobile, TelPhone, Email, ZipCode,
				Address, IsCompany);
		HttpUtil.post(path,params, new HttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject json) {
				// The whole response object is passed on without reading its status field, so
				// listeners must check the server's verdict themselves.
				SendSuccessMsg(json);
			}
			
			@Override
			public void onFailure() {
				SendFailureMsg();
			}
		});	
		
	}

}
