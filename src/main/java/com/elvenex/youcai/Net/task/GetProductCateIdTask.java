/*
 * Looks up products for a category id, store id and neighId and delivers them as a list of
 * ProductInfo. After the connectivity check, a GET goes to IProduct/GetProductCateId. When the
 * result check passes, the JSON array is parsed with ParseDataCategoryProduct. The list is sent
 * straight through SendSuccessMsg rather than HandlerResult as the package tasks do, and a failed
 * check sends a failure.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ProductInfo;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 根据类别查找相应的商品列表
 *
 */
public abstract class GetProductCateIdTask extends ITask<List<ProductInfo>> {
    
    /**
     * The three ids reach HttpRequestParams.GetProductCateId in the order category, store,
     * neighId, which matches the constructor.
     */
    private int mCateId;
    private int mStoreId;
    private int mNeighId;

    public GetProductCateIdTask(int cateId, int storeId, int neighId) {
        super("GetProductCateIdTask");
        mCateId = cateId;
        mStoreId = storeId;
        mNeighId = neighId;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        
        String path = HttpUtil.getHttpURI("IProduct/GetProductCateId");
        RequestParams params = HttpRequestParams.GetProductCateId(mCateId, mStoreId, mNeighId);
        HttpUtil.get(path, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if(JsonResultSuccess(response)){
                    JSONArray data = getJsonArray(response);
                    List<ProductInfo> result = ProductInfo.ParseDataCategoryProduct(data);
                    SendSuccessMsg(result);
                }else{
                    SendFailureMsg();
                }
            }
            // Network failure sends a failure message from this callback.
            @Override
            public void onFailure() {
                SendFailureMsg();
            }
        });
    }

}
