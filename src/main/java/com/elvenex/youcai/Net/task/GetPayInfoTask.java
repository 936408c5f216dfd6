/*
 * Fetches payment information for one order and delivers it as an OrderInfo. The request URL and
 * parameters are built once, at field initialization and in the constructor, and every exeRequest
 * reuses them. The GET passes a null context and carries headers from
 * HandlerResponse401Code.getHeaderGET for that URL. When the status field equals SuccessTag, the
 * response is parsed with OrderInfo.ParseData and sent through SendSuccessMsg; any other status
 * sends a failure.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.OrderInfo;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 获取支付信息
 */
public abstract class GetPayInfoTask extends ITask<OrderInfo> {

    /**
     * This is built when the instance is created, so a retry after a 401 calls getHeaderGET again
     * on this same URL.
     */
    private String mUrl = HttpUtil.getHttpURI("IShopCart/GetPyaInfo");
    private RequestParams mParams;

    public GetPayInfoTask(int orderId) {
        super("GetPyaInfoTask");
        mParams = HttpRequestParams.GetPyaInfoTask(orderId);
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }
        HttpUtil.get(null, mUrl, HandlerResponse401Code.getHeaderGET(mUrl), mParams, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                if (SuccessTag.equals(json.getString(StatusTag))) {
                    SendSuccessMsg(OrderInfo.ParseData(json));
                } else {
                    SendFailureMsg();
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers) {
                // On a 401 the request is repeated; any other failure status sends a failure message.
                if (HandlerResponse401Code.is401(statusCode)) {
                    HandlerResponse401Code.Handler401Code(headers);
                    exeRequest();
                } else {
                    SendFailureMsg();
                }
            }
        });
    }
}
