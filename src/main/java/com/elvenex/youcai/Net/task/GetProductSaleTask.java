/*
 * Requests sale goods for a store and neighId and delivers one Hotdishes parsed by
 * Hotdishes.getOneJson. It mirrors GetProductGoodsRecommendTask and uses the same getLikeProduct
 * parameter builder, but sends its GET to IProduct/GetProductSale. A status equal to SuccessTag
 * sends the parsed value. Any other status or a failed request sends a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Hotdishes;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

public abstract class GetProductSaleTask extends ITask<Hotdishes> {
    private int storeId;
    private int neighId;

    public GetProductSaleTask(int storeId, int neighId) {
        super("GetProductSaleTask");
        this.storeId = storeId;
        this.neighId = neighId;
    }

    @Override
    public void exeRequest() {

        // The connectivity check runs before any parameters are built, so an offline call does no
        // other work.
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        String httpURI = HttpUtil.getHttpURI("IProduct/GetProductSale");
        RequestParams par = HttpRequestParams.getLikeProduct(storeId, neighId);
        HttpUtil.get(httpURI, par, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (SuccessTag.equals(response.getString(StatusTag))) {
                    Hotdishes i = Hotdishes.getOneJson(response);
                    SendSuccessMsg(i);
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
