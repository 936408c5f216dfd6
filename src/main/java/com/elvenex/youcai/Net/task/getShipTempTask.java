/*
 * Loads the available shipping options from IShopCart/GetShipTemp by GET, for either a company or
 * a personal buyer, and delivers them as a list of Ship. The two public entry points set mType and
 * then run exeRequest, which sends mType as its only parameter. An empty parsed list counts as a
 * failure.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.Ship;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Describe:获取配送方式异步任务
 */

public abstract class getShipTempTask extends ITask<List<Ship>> {

    /**
     * Buyer type sent to the server: 1 from exeRequestByFirm and 0 from exeRequestByPerson. A
     * direct exeRequest call sends whatever was set last, or 0 if nothing was set.
     */
    int mType;
    protected getShipTempTask() {
        super("getShipTempTask");
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)){
            SendFailureMsg();
            NoNetConnection();
            return ;
        }

        String url = HttpUtil.getHttpURI("IShopCart/GetShipTemp");
        RequestParams params = HttpRequestParams.GetShipTemp(mType);

        HttpUtil.get(url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A non-success status sends a failure message.
                if (SuccessTag.equals(jsonObject.getString(StatusTag))) {
                    List<Ship> shipList = Ship.ParseData(jsonObject.getJSONArray(ListItemTag));
                    // An items array with no entries sends the failure message rather than an
                    // empty success.
                    if (shipList.size() > 0)
                        SendSuccessMsg(shipList);
                    else
                        SendFailureMsg();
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

    public void exeRequestByFirm(){
        mType = 1;
        exeRequest();
    }
    public void exeRequestByPerson(){
        mType = 0;
        exeRequest();
    }
}
