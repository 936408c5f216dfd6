/*
 * Fetches data from IProduct/GetActiveNum and hands the raw JSONObject to SendSuccessMsg without
 * checking any status field. A missing connection or a failed request sends a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

/**
 * 获取优惠活动任务
 *
 */
public abstract class GetPreferenceTask extends ITask<JSONObject> {
    
    public GetPreferenceTask() {
        super("GetPreferenceTask");
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        
        // This address is used exactly as written and never passes through HttpUtil.getHttpURI,
        // unlike the other task paths.
        String path = "http://api.shop.example/api/IProduct/GetActiveNum";
        HttpUtil.get(path, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                SendSuccessMsg(response);
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }

           
        });
    }

}
