/*
 * Requests app version data from IUser/GetAppVersion with a parameterless GET and hands a parsed
 * AppInfo to the success message. The flow matches UpdateAppAsyncTask, including the name string
 * given to the base constructor.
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

public abstract class UpdateAppTask extends ITask<AppInfo> {
    public UpdateAppTask() {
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
                // Only a success status reaches AppInfo.ParseData, which receives the full reply.
                // Any other status sends the failure message.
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
