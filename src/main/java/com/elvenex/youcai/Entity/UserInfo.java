/*
 * Profile model for the signed-in user, with public fields and plain accessors. getinfo maps a
 * fastjson server reply onto it and treats empty Gender and Age strings as 0. getUserIcon builds a
 * full avatar address by prefixing a fixed host to the stored path. UserManager keeps the shared
 * instance.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UserInfo {
    public String uid;
    public String userNickName;
    public String userPhone;
    public String userIcon;
    public String userBirth;

    public String telNum;

    public boolean isCompany;

    public String VerifyMobile;
    public String RealName;
    public  int PayCredits;
    public  double AvailableMoney;
    public  int CouponsCount;


    public int CountPoint;

    public int getCountPoint() {
        return CountPoint;
    }

    public void setCountPoint(int countPoint) {
        CountPoint = countPoint;
    }



    public int getCouponsCount() {
        return CouponsCount;
    }

    public void setCouponsCount(int couponsCount) {
        CouponsCount = couponsCount;
    }



    public double getAvailableMoney() {
        return AvailableMoney;
    }

    public void setAvailableMoney(double availableMoney) {
        AvailableMoney = availableMoney;
    }




    public int getPayCredits() {
        return PayCredits;
    }

    public void setPayCredits(int payCredits) {
        PayCredits = payCredits;
    }


    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }




    public String getVerifyMobile() {
        return VerifyMobile;
    }

    public void setVerifyMobile(String verifyMobile) {
        VerifyMobile = verifyMobile;
    }




    public int userAge;

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public int userSex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserIcon() {
        // The host is prepended on every call while the field keeps the raw value, so userIcon
        // should hold only the path part.
        return "http://can.shop.example"+userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    /**
     * Integer.valueOf throws NumberFormatException when uid is null, empty or not a decimal
     * integer, as it is after UserManager.setUserInfo sets uid to empty.
     */
    public int getUID()
    {
        return Integer.valueOf(uid);
    }

    /**
     * Returns a new blank instance on each call, not the one kept by UserManager.
     */
    public static UserInfo getUserInfo()
    {
        UserInfo info = new UserInfo();
        return  info;
    }
    /**
     * Returns null unless status is "success". In that case the first entry of "items" must exist,
     * because getJSONObject(0) fails on a missing or empty array.
     */
    public static UserInfo getinfo(JSONObject jsonObject)
    {
        UserInfo info=null;
        String status=jsonObject.getString("status");
        if("success".equals(status))
        {
            JSONArray array=jsonObject.getJSONArray("items");
            JSONObject object = array.getJSONObject(0);
            info = new UserInfo();
            info.uid=object.getString("Uid");
            info.userNickName=object.getString("NickName");
            info.userPhone=object.getString("Mobile");
            info.userIcon=object.getString("Avatar");
            info.VerifyMobile=object.getString("VerifyMobile");

            info.AvailableMoney=object.getDoubleValue("AvailableMoney");
            info.RealName=object.getString("RealName");

            info.userBirth=object.getString("birthday");
            // Read from the top-level reply rather than from the item.
            info.telNum=jsonObject.getString("lxwmNum");
            // An empty Gender string maps to 0, and a missing key also ends as 0 through
            // getIntValue.
            if("".equals(object.getString("Gender")))
                info.userSex=0;
            else
                info.userSex=object.getIntValue("Gender");
            info.PayCredits=object.getIntValue("PayCredits");
            info.CouponsCount=object.getIntValue("CouponsCount");
            info.AvailableMoney = object.getDoubleValue("AvailableMoney");

            if("".equals(object.getString("Age")))
                info.userAge=0;
            else
                info.userAge=object.getIntValue("Age");

            // Only 1 counts as a company account; 0, any other number or a missing key gives
            // false.
            info.isCompany = object.getIntValue("isCompany")==1;
        }
        return  info;
    }
}
