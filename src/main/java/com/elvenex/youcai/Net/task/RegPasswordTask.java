/*
 * Posts the phone, verification code, code id and password to the registration endpoint and hands
 * the whole JSON reply to success as a string.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public abstract class RegPasswordTask extends ITask<String> {
	private String phone;
	/**
	 * These public fields are read by exeRequest on each run, including 401 retries.
	 */
	public String VaCode;
	public int VaId;
	public String Password;

	public RegPasswordTask(String phone, String VaCode, int VaId,
			String Password) {
		super("RegPasswordTask");
		this.phone = phone;
		this.VaCode = VaCode;
		this.VaId = VaId;
		this.Password = Password;
	}

	@Override
	public void exeRequest() {
		if (!isNetConnection(myApplication.mContext)) {
			SendFailureMsg();
			NoNetConnection();
		} else {
			String URL = HttpUtil.getHttpURI("IRegister/RegPassword");
			RequestParams params = HttpRequestParams.getRegPassword(phone,
					VaCode, VaId, Password);
			HttpUtil.post(URL, HandlerResponse401Code.getHeaderPost(URL),
					params, new HttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject json) {
							// The status is not checked here, so success receives failed
							// registrations too and must read the status itself.
							SendSuccessMsg(json.toString());
						}

						@Override
						public void onFailure() {
							SendFailureMsg();
						}
						
						@Override
						public void onFailure(int statuCode, Header[] header) {
							if (HandlerResponse401Code.is401(statuCode)) {
								HandlerResponse401Code.Handler401Code(header);
								// Reruns exeRequest after the 401 headers are handled, so the
								// network is checked and the header rebuilt each time.
								exeRequest();
							} else {
								SendFailureMsg();
							}
						}
					});
		}
	}
}
