/*
 * Fetches shake data for one user and delivers it as a SnakeCount. The user id is appended to the
 * IUser/GetShake path as a query string, and the GET carries no separate parameters. Any
 * successful HTTP response is parsed by SnakeCount.getShakeCount without a status check. A missing
 * connection or a failed request sends a failure message.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.SnakeCount;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

/**
 * 获取摇一摇任务
 */
public abstract class GetShakeTask extends ITask<SnakeCount> {
    int uid;

    public GetShakeTask(int uid) {
        super("GetShakeTask");
        this.uid = uid;
    }

    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)) {
            SendFailureMsg();
            NoNetConnection();
            return;
        }

        String url = HttpUtil.getHttpURI("IUser/GetShake?uId=" + uid);

        HttpUtil.get(url,  new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                SnakeCount snakeCount = SnakeCount.getShakeCount(response);
                SendSuccessMsg(snakeCount);
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }
        });
    }
}
