/*
 * Submits a user registration and passes the server's reply on as a string. exeRequest checks
 * connectivity, then builds POST parameters from the mobile number, Code, SmsId, password and
 * address. It sends them to IRegister/UserRegister with headers from
 * HandlerResponse401Code.getHeaderPost for that URL. Both outcomes of the status check send
 * response.toString() through SendSuccessMsg, so the caller gets the same kind of value either way
 * and must read the status from the text. Network failures and failure statuses other than 401
 * send a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 注册
 */
public abstract class GetRegisterTask extends ITask<String> {
    /**
     * All five values are kept for the task's lifetime, so a 401 retry re-sends exactly the same
     * registration data.
     */
    private String Mobile;
    private String Code;
    private int SmsId;
    private String Password;
    private String Address;

    public GetRegisterTask(String Mobile, String Code, int SmsId, String Password, String Address) {
        super("GetRegisterTask");
        this.Mobile = Mobile;
        this.Code = Code;
        this.SmsId = SmsId;
        this.Password = Password;
        this.Address = Address;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        String url = HttpUtil.getHttpURI("IRegister/UserRegister");
        RequestParams params = HttpRequestParams.getUserRegister(Mobile, Code, SmsId, Password, Address);
        HttpUtil.post(url, HandlerResponse401Code.getHeaderPost(url), params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (SuccessTag.equals(response.get(StatusTag))) {
                    SendSuccessMsg(response.toString());
                } else {
                    SendSuccessMsg(response.toString());
                }
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers) {
                // A 401 re-sends the whole registration; other statuses send a failure message.
                if (HandlerResponse401Code.is401(statusCode)) {
                    HandlerResponse401Code.Handler401Code(headers);
                    exeRequest();
                } else {
                    SendFailureMsg();
                }
            }
        });
    }
}
