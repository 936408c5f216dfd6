/*
 * Sends the user's edited profile (avatar, nickname, gender, birthday, real name) as a POST with
 * auth headers to IUser/UpdateUserInfo and passes the parsed JSON reply to the success message.
 * The constructor only stores the values. exeRequest checks connectivity first, then builds the
 * headers for the exact URL. Its response handler routes success, plain transport failure and
 * status-coded failure separately.
 */
package com.elvenex.youcai.Net.task;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpResponseHandler;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.ui.myApplication;

import org.apache.http.Header;

/**
 * Describe:保存用户个人信息Task
 */

public abstract class SaveUserInfoTask extends ITask<JSONObject> {
    /**
     * Profile values fixed at construction and reused unchanged each time the request is retried.
     */
    String Avatar,NickName,birthday,RealName;
    int Uid ,Gender;
    public SaveUserInfoTask(int uid ,String avatar,String nickName,int sex,String time,String realname){
        super("SaveUserInfoTask");

        Uid =uid  ;
        Avatar=avatar;
        NickName=nickName;
        Gender = sex  ;
        birthday=time;
        RealName =realname;

    }
    @Override
    public void exeRequest() {
        if (!isNetConnection(myApplication.mContext)){
            SendFailureMsg();
            NoNetConnection();
            return ;
        }



        String url = HttpUtil.getHttpURI("IUser/UpdateUserInfo");
        // The header builder is given the same url that is posted to, so the URL has to be built
        // before the call.
        HttpUtil.post(url,HandlerResponse401Code.getHeaderPost(url), HttpRequestParams.saveUserInfo(Uid,Avatar,NickName,Gender,birthday,RealName), new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SendSuccessMsg(jsonObject);
            }

            @Override
            public void onFailure() {
                SendFailureMsg();
            }

            // Any non-401 status code is reported as a failure.
            @Override
            public void onFailure(int statusCode, Header[] headers) {
                // 401时刷新认证信息后重新请求
                if (HandlerResponse401Code.is401(statusCode)){
                    HandlerResponse401Code.Handler401Code(headers);
                    // Re-running exeRequest repeats the connectivity check and rebuilds the
                    // headers, so the retry uses what Handler401Code has just processed.
                    exeRequest();
                } else {
                    SendFailureMsg();
                }
            }
        });
    }
}
