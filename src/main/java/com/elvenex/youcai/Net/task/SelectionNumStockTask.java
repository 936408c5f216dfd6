/*
 * Asks IShopCart/SelectionNumStock by GET whether a quantity of a product can be taken from a
 * store's stock, and turns the answer into a plain pass or fail. The six identifiers are fixed at
 * construction and are packed into query parameters each time exeRequest runs. Connectivity is
 * checked before any request is made.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

/**
 * Describe:判断库存异步任务
 */

public abstract class SelectionNumStockTask extends ITask<Void> {
    private int mProductId,mOrderProductId,mNumber,mStoreId,mUid,mIsCompany;

    public SelectionNumStockTask(int productId, int orderProductId, int number, int storeId, int uid, int isCompany) {
        super("SelectionNumStockTask");
        mProductId = productId;
        mOrderProductId = orderProductId;
        mNumber = number;
        mStoreId = storeId;
        mUid = uid;
        mIsCompany = isCompany;
    }

    @Override
    public void exeRequest() {

        if (!isNetConnection(myApplication.mContext)){
            SendFailureMsg();
            NoNetConnection();
            return ;
        }

        String url = HttpUtil.getHttpURI("IShopCart/SelectionNumStock");
        RequestParams params = HttpRequestParams.SelectionNumStock(mProductId,mOrderProductId,mNumber,mStoreId,mUid,mIsCompany);

        HttpUtil.get(url,params,new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                // The result type is Void, so success carries null. Any status other than the
                // success tag becomes a failure.
                if (SuccessTag.equals(object.getString(StatusTag))) {
                    SendSuccessMsg(null);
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
