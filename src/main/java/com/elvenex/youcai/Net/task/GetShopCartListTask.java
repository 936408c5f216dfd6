/*
 * Fetches shopping-cart items and delivers them as a list of ShopCardGood, passing an id, a store
 * id, an index and a page size. After the connectivity check, a GET goes to
 * IShopCart/GetShopCartList with parameters from HttpRequestParams.GetShopCartList. When the
 * status equals SuccessTag, the array under ListItemTag is parsed and handed to HandlerResult.
 * Other statuses and failed requests send a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.ShopCardGood;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 获取购物车列表
 */
public abstract class GetShopCartListTask extends ITask<List<ShopCardGood>> {

    /**
     * These constructor values go to GetShopCartList in the order id, store id, index, page size;
     * nothing changes them, so repeated calls send the same parameters.
     */
    private int mID;
    private int mStoreID;
    private int mIndex;
    private int mPageSize;

    public GetShopCartListTask(int id, int storeID, int index, int pageSize) {
        super("GetShopCartListTask");
        mID = id;
        mStoreID = storeID;
        mIndex = index;
        mPageSize = pageSize;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        RequestParams param = HttpRequestParams.GetShopCartList(mID, mStoreID,
                mIndex, mPageSize);
        String url = HttpUtil.getHttpURI("IShopCart/GetShopCartList");

        HttpUtil.get(url, param, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                /** 是否获取数据成功 */
                if (SuccessTag.equals(response.getString(StatusTag))) {
                    // The array is read under ListItemTag rather than through getJsonArray as the
                    // package tasks do.
                    JSONArray array = response.getJSONArray(ListItemTag);
                    List<ShopCardGood> list = ShopCardGood.ParseData(array);
                    HandlerResult(GetShopCartListTask.this, list);
                } else {
                    SendFailureMsg();
                }
            }
            // A network failure sends the failure message.
            @Override
            public void onFailure() {
                SendFailureMsg();
            }
        });
    }
}
