/*
 * Requests recommended goods for a store and neighId and delivers a single Hotdishes built by
 * Hotdishes.getOneJson. The GET goes to IProduct/GetProductGoodsRecommend, but its parameters come
 * from HttpRequestParams.getLikeProduct, the same builder GetProductSaleTask uses. A status field
 * equal to SuccessTag leads to SendSuccessMsg. Any other status or a failed request sends a
 * failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public abstract class GetProductGoodsRecommendTask extends ITask<Hotdishes> {
    /**
     * These are captured at construction and only read in exeRequest.
     */
    private int storeId;
    private int neighId;

    public GetProductGoodsRecommendTask(int storeId, int neighId) {
        super("GetProductGoodsRecommendTask");
        this.storeId = storeId;
        this.neighId = neighId;
    }

    @Override
    public void exeRequest() {

        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        String httpURI = HttpUtil.getHttpURI("IProduct/GetProductGoodsRecommend");
        RequestParams par = HttpRequestParams.getLikeProduct(storeId,neighId);
        HttpUtil.get(httpURI, par, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (SuccessTag.equals(response.getString(StatusTag))) {
                    SendSuccessMsg(Hotdishes.getOneJson(response));
                } else {
                    SendFailureMsg();
                }
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }
        });
    }
}
