/*
 * Fetches the details of one product for a store, neighId and user and delivers them as a
 * ProductDetailsValue. The connectivity check comes first; then a GET to
 * IProduct/GetProductDetails carries parameters from HttpRequestParams.getProductDetails. The
 * status field is read as a string and compared with SuccessTag. A match sends the parsed value
 * through SendSuccessMsg; anything else, including a missing status that reads as null, sends a
 * failure.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ProductDetailsValue;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

/**
 * 获取商品详情
 */
public abstract class GetProductDetailsTask extends ITask<ProductDetailsValue> {

    /**
     * These are set once by the constructor and sent to getProductDetails in this order.
     */
    private int productId;
    private int storeId;
    private int neighId;
    private int uId;

    public GetProductDetailsTask(int productId, int storeId, int neighId,
                                 int uId) {
        super("GetProductDetailsTask");
        this.productId = productId;
        this.storeId = storeId;
        this.neighId = neighId;
        this.uId = uId;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }

        String httpURI = HttpUtil.getHttpURI("IProduct/GetProductDetails");
        RequestParams params = HttpRequestParams.getProductDetails(productId,
                storeId, neighId, uId);
        HttpUtil.get(httpURI, params, new HttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {

                if (SuccessTag.equals(response.getString(StatusTag))) {

                    SendSuccessMsg(ProductDetailsValue.getjson(response));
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
