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
    /**
     * All fields stay at their default of zero, since nothing in this class assigns them.
     */
    private int mProductId,mOrderProductId,mNumber,mStoreId,mUid,mIsCompany;

    public SelectionNumStockTask() {
        super("SelectionNumStockTask");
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

        // Both callbacks are empty, so the stock check result never reaches the task's listeners.
        HttpUtil.get(url,params,new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
