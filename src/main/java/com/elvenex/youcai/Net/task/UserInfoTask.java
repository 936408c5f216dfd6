/*
 * Parses a user-profile JSON string with org.json into a UserInfo, without any network call. The
 * input must carry status "success" and an items array, and fields are read from each item into
 * one UserInfo.
 */
package com.elvenex.youcai.Net.task;

import com.elvenex.youcai.Entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:解析用户信息JSON
 */

public class UserInfoTask {

    /**
     * Never returns null. A non-success status yields the empty UserInfo created here, and a
     * JSONException part way through keeps whatever setters had already run.
     */
    public static UserInfo jsonUser(String jsdata) {

        UserInfo userPersion = new UserInfo();

        JSONObject json;
        try {
            json = new JSONObject(jsdata);

            String status = json.getString("status");
            if(status.equals("success")){
                JSONArray jsonarr = json.getJSONArray("items");
                // Every item writes to the same object, so with several items the last one's
                // values win.
                for (int i=0;i<jsonarr.length();i++){
                    JSONObject jsondata = (JSONObject) jsonarr.get(i);



                    userPersion.setUserIcon(jsondata.getString("Avatar"));//用户头像
                    // An empty Age string maps to 0; any other value is parsed as an int, e.g.
                    // "25" gives 25.
                    if(!jsondata.getString("Age").equals(""))
                        userPersion.setUserAge(Integer.parseInt(jsondata.getString("Age")));//用户年龄
                    else
                        userPersion.setUserAge(0);
                    userPersion.setUserBirth(jsondata.getString("birthday"));//用户生日
                    userPersion.setUserNickName(jsondata.getString("NickName"));//用户昵称

                    userPersion.setRealName(jsondata.getString("RealName"));
                    userPersion.setUserSex(jsondata.getInt("Gender"));//用户性别
                    userPersion.setPayCredits(jsondata.getInt("PayCredits"));//用户积分
                    userPersion.setAvailableMoney(jsondata.getDouble("AvailableMoney"));//用户的余额
                    userPersion.setCouponsCount(jsondata.getInt("CouponsCount"));//用户的优惠券数目
                    userPersion.setUserPhone(jsondata.getString("Mobile"));//用户的手机号码

                }
                return userPersion;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userPersion;
    }
}
