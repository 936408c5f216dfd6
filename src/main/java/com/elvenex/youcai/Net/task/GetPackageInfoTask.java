/*
 * Fetches the combo details for one store, product and user and delivers them through the ITask
 * base as a list of ComBoInfo. exeRequest first checks connectivity against the application
 * context. It then sends a GET to IProduct/GetPackageInfo with parameters built by
 * HttpRequestParams. When the result check passes, the JSON array is parsed and passed to
 * HandlerResult; a failed check or a failed request ends in SendFailureMsg.
 */
package com.elvenex.youcai.Net.task;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ComBoInfo;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取套餐详情
 *
 */
public abstract class GetPackageInfoTask extends ITask<List<ComBoInfo>> {
    
    /**
     * These ids are set once by the constructor and read on every exeRequest call; nothing else
     * changes them.
     */
    private int mStoreId;
    private int mProductId;
    private int uid;

    public GetPackageInfoTask(int storeID, int productID, int uid) {
        super("GetPackageInfoTask");
        mStoreId = storeID;
        mProductId = productID;
        this.uid=uid;
    }

    @Override
    public void exeRequest() {
        // With no connection, no request is made: the failure message is sent first, then
        // NoNetConnection, and the early return means no callback runs for this call.
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        
        String path = HttpUtil.getHttpURI("IProduct/GetPackageInfo");
        RequestParams params = HttpRequestParams.GetPackageInfo(mStoreId, mProductId,uid);
        HttpUtil.get(path, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.v("AA","onFailure"+response.toJSONString());
                if(JsonResultSuccess(response)){
                    JSONArray data = getJsonArray(response);
                    List<ComBoInfo> list=ComBoInfo.ParseData(data);
                    HandlerResult(GetPackageInfoTask.this, list);
                }else{
                    SendFailureMsg();
                }
            }
            // The no-argument failure callback logs and sends a failure message.
            @Override
            public void onFailure() {
                Log.v("AA","onFailure");
                SendFailureMsg();
            }
        });
    }

}
