/*
 * Fetches hot dishes for a store and neighId, along with a count, and delivers them as a list of
 * Hotdishes. The ids are kept as strings, unlike the int ids of the other product tasks. When the
 * status field does not equal SuccessTag, SendSuccessMsg is still called, but with null, so
 * callers must handle a null list. Only a failed request sends a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class GetProductHotTask extends ITask<List<Hotdishes>> {

    private String storeId;
    private String neighId;
    private int count;

    public GetProductHotTask(String storeId, String neighId, int count) {
        super("GetPHTask");
        this.storeId = storeId;
        this.neighId = neighId;
        this.count = count;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        String httpURI = HttpUtil.getHttpURI("IProduct/GetProductHot");

        RequestParams params = HttpRequestParams.getProductHot(storeId,
                neighId, count);

        HttpUtil.get(httpURI, params, new HttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {

                if (SuccessTag.equals(response.get(StatusTag))) {
                    SendSuccessMsg(Hotdishes.getJson(response));
                }else{
                    SendSuccessMsg(null);
                }

            }

            @Override
            public void onFailure() {

                SendFailureMsg();
            }
        });

    }
}
