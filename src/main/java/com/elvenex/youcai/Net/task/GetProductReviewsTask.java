/*
 * Fetches reviews for one product and delivers them as a list of ProductReviews, passing a product
 * id and maxRowNums to HttpRequestParams.getProductReviewsList. After the connectivity check, a
 * GET goes to IProduct/GetProductReviews. A status equal to SuccessTag sends the parsed list
 * through SendSuccessMsg. Any other status or a failed request sends a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ProductReviews;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取评论信息
 */
public abstract class GetProductReviewsTask extends ITask<List<ProductReviews>> {

    private int productId;
    private int maxRowNums;

    public GetProductReviewsTask(int productId, int maxRowNums) {
        super("GetProductReviewsTask");
        this.productId = productId;
        this.maxRowNums = maxRowNums;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        String httpURI = HttpUtil.getHttpURI("IProduct/GetProductReviews");
        RequestParams params = HttpRequestParams.getProductReviewsList(
                productId, maxRowNums);
        HttpUtil.get(httpURI, params, new HttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                // The status is compared as the raw object from response.get rather than through
                // getString, so it matches only when the stored value itself equals SuccessTag.
                if (SuccessTag.equals(response.get(StatusTag))) {
                    SendSuccessMsg(ProductReviews.getJson(response));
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
