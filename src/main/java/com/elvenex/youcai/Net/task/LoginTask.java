/*
 * Posts the user's mobile, password and address to the login endpoint and reports the parsed
 * UserInfo, or a failure, through ITask's message path; success and fail are left to subclasses.
 */
package com.elvenex.youcai.Net.task;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import org.apache.http.Header;

public abstract class LoginTask extends ITask<UserInfo> {
	Context context;
	String usermobile,password,address;
	public LoginTask(Context context,String usermobile,String password,String address) {
		super("LoginTask");
		this.context = context;
		this.usermobile=usermobile;
		this.password=password;
		this.address=address;
	}

	@Override
	public void exeRequest() {
		// When offline, the failure message is sent first and the no-network dialog is shown after
		// it.
		if(!isNetConnection(myApplication.mContext)){
			SendFailureMsg();
			NoNetConnection();
		}else{
		  sendRequest();
		}
	}
	 public void sendRequest(){
		String httpurl= HttpUtil.getHttpURI("IRegister/UserLogin");
		HttpUtil.post(context, httpurl, HandlerResponse401Code.getHeaderPost(httpurl), HttpRequestParams.GetUserLogin(usermobile, password, address), new HttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject json) {
				// The reply is parsed without checking its status field.
				SendSuccessMsg(UserInfo.getinfo(json));
				Log.v("AA", "onsuccess");
			}

			@Override
			public void onFailure() {
				SendFailureMsg();
				Log.v("AA", "onFailure");
			}
			
			@Override
			public void onFailure(int statuCode, Header[] header) {
				 if (HandlerResponse401Code.is401(statuCode)) {
						// After the 401 headers are handled, exeRequest runs again, which rechecks
						// the network and rebuilds the header for the same URL.
						HandlerResponse401Code.Handler401Code(header);
						exeRequest();
					} else {
						SendFailureMsg();
					}
				Log.v("AA", "401");
			}
		});
	}

}
