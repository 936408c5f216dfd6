/*
 * Submits an order built from an OrderHttpParams bundle by POST to IShopCart/SubmitOrders and
 * reports the new order id on success. A reply with status "productfail" takes its own path: its
 * items are parsed into stock records and handed to the subclass's StockSmall on the task's
 * handler, not to the failure message. Any other reply, or a transport failure, sends the failure
 * message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.OrderHttpParams;
import com.elvenex.youcai.Entity.ShopCardGoodStock;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Describe:提交订单到服务器异步任务
 */

public abstract class SubmitOrdersTask extends ITask<Integer> {

    OrderHttpParams mParams;
    public SubmitOrdersTask(OrderHttpParams params){
        super("SubmitOrdersTask");

        mParams = params;
    }
    @Override
    public void exeRequest() {


        if (!isNetConnection(myApplication.mContext)){
            SendFailureMsg();
            NoNetConnection();
            return ;
        }

        String url = HttpUtil.getHttpURI("IShopCart/SubmitOrders");
        // The bundle is converted to request parameters on every call, so its contents at the time
        // exeRequest runs are what is sent.
        RequestParams params = HttpRequestParams.getSubmitOrder(mParams);

        HttpUtil.post(url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject object) {
                if (JsonResultSuccess(object)){
                    SendSuccessMsg(object.getInteger("OrderId"));
                } else if ("productfail".equals(object.getString(StatusTag))) {
                    JSONArray items = object.getJSONArray("items");
                    final List<ShopCardGoodStock> lists = ShopCardGoodStock.ParseData(items);
                    // StockSmall runs inside a Runnable posted to mHandler, after
                    // UnRegisterHandler. The list is therefore parsed here first and captured as
                    // final.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UnRegisterHandler();
                            StockSmall(lists);
                        }
                    });
                } else
                    SendFailureMsg();
            }

            // A transport failure sends the failure message.
            @Override
            public void onFailure() {
                SendFailureMsg();
            }
        });
    }

    protected abstract void StockSmall(final List<ShopCardGoodStock> lists);
}
