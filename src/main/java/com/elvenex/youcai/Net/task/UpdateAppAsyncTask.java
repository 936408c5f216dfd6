/*
 * Fetches the current app version information from IUser/GetAppVersion by a GET with no parameters
 * and delivers it as an AppInfo. Connectivity is checked first. A reply whose status matches the
 * success tag is parsed with AppInfo.ParseData, and any other status sends the failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AppInfo;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

/**
 * Describe:更新应用异步任务
 */

public abstract class UpdateAppAsyncTask extends ITask<AppInfo> {
    public UpdateAppAsyncTask() {
        super("UpdateAppAsyncTask");
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)){
            SendFailureMsg();
            NoNetConnection();
            return ;
        }

        HttpUtil.get(HttpUtil.getHttpURI("IUser/GetAppVersion"), new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                // The whole reply object, not a nested item, is passed to the parser.
                if (SuccessTag.equals(object.getString(StatusTag))){
                    AppInfo info = AppInfo.ParseData(object);
                    SendSuccessMsg(info);
                } else
                    SendFailureMsg();
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
