/*
 * Marks one saved address as the default through a POST to IUser/SetDefaul, and records the chosen
 * address id locally once the server confirms. The id, the user id and the IsCompany flag come
 * from the constructor. IsCompany decides which of two static AddressValue slots receives the id.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.AddressValue;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

/**
 * Describe:设置默认地址异步任务
 */

public abstract class SetDefaulTask extends ITask<String>{
    private int id;
    private int IsCompany;
    private String UId;
    public SetDefaulTask(int id,String uid,int IsCompany) {
        super("SetDefaulTask");
        this.id=id;
        this.UId=uid;
        this.IsCompany=IsCompany;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)){
            SendFailureMsg();
            NoNetConnection();
            return ;
        }

        String url = HttpUtil.getHttpURI("IUser/SetDefaul");
        RequestParams params = HttpRequestParams.getDroporDefauleAddress(id,UId,IsCompany);

        // Passes null in the header slot, and this handler has no status-coded failure branch.
        HttpUtil.post(url, null, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (SuccessTag.equals(object.getString(StatusTag))){
                        SendSuccessMsg("success");
                        // IsCompany 0 writes checkid, and any other value, e.g. 1, writes
                        // aliascheckid. The local id changes only when the status matches the
                        // success tag.
                        if(IsCompany==0)
                            AddressValue.checkid=id;
                        else
                            AddressValue.aliascheckid=id;
                }
                else
                    SendFailureMsg();
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }
        });
    }
}
