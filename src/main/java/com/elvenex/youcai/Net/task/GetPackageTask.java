/*
 * Loads the combo packages that one store offers and hands them on as a list of ComBo. exeRequest
 * checks connectivity, then sends a GET to IProduct/GetPackage with the store id. When the result
 * check passes, the JSON array is parsed and passed to HandlerResult; otherwise a failure message
 * goes out. A 401 status passes the response headers to Handler401Code and then runs exeRequest
 * again with the same store id.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ComBo;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 获取商店下的套餐
 *
 */
public abstract class GetPackageTask extends ITask<List<ComBo>> {
    
    /**
     * This is the store id from the constructor, reused unchanged whenever a 401 causes the
     * request to be sent again.
     */
    private int mStoreId;

    public GetPackageTask(int id) {
        super("GetPackageTask");
        mStoreId = id;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        
        String path = HttpUtil.getHttpURI("IProduct/GetPackage");
        RequestParams params = HttpRequestParams.GetPackageList(mStoreId);
        HttpUtil.get(path, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if(JsonResultSuccess(response)){
                    JSONArray data = getJsonArray(response);
                    List<ComBo> list=ComBo.ParseData(data);
                    HandlerResult(GetPackageTask.this, list);
                }else{
                    SendFailureMsg();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers) {
                // The retry runs before super.onFailure is called, so the base handler still sees
                // this status after exeRequest has returned. Other statuses send the failure
                // message before the base handler runs.
                if (HandlerResponse401Code.is401(statusCode)) {
                    HandlerResponse401Code.Handler401Code(headers);
                    exeRequest();
                } else {
                    SendFailureMsg();
                }
                super.onFailure(statusCode, headers);
            }
        });
    }

}
