/*
 * Requests one user's profile and delivers it as a UserInfo. The user id is appended to the
 * IUser/GetUserInfo path as a query string, so the GET passes null parameters. Its headers come
 * from HandlerResponse401Code.getHeaderGET for that full URL. Every successful HTTP response goes
 * through UserInfo.getinfo without a status check, and failures either retry after a 401 or send a
 * failure message.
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

/**
 * 获取用户个人信息
 */
public abstract class GetPersonInfoTask extends ITask<UserInfo> {
    int uid;
    /**
     * This context is handed to HttpUtil.get, while the connectivity check uses
     * myApplication.mContext instead.
     */
    Context context;

    public GetPersonInfoTask(int uid, Context context) {
        super("GetPersonInfoTask");
        this.uid = uid;
        this.context = context;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }

        // The URL is rebuilt on each call, so a retry produces the same one; for example, uid 7
        // gives getHttpURI the argument IUser/GetUserInfo?uId=7.
        String url = HttpUtil.getHttpURI("IUser/GetUserInfo?uId=" + uid);

        HttpUtil.get(context, url, HandlerResponse401Code.getHeaderGET(url),null, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.v("AA", response.toJSONString());
                SendSuccessMsg(UserInfo.getinfo(response));
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers) {
                // A 401 hands the headers to Handler401Code and re-runs the request; other
                // statuses send a failure.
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
