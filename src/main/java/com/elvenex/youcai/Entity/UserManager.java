/*
 * Keeps the current UserInfo in a static field. Constructing a UserManager replaces it, and
 * getUserInfo creates a blank one on demand.
 */
package com.elvenex.youcai.Entity;

public class UserManager {
    private static UserInfo user ;
    public static boolean isLogin()
    {
        if(user == null)
            return false;
        else
            return  true;
    }

    public UserManager(UserInfo info) {
        user = info;
    }

    /**
     * Because this creates a user when none exists, isLogin reports true after any call to it.
     */
    public static  UserInfo getUserInfo() {
        if(user == null)
            user = new UserInfo();
        return user;

    }
    /**
     * Blanks the shared user in place instead of removing it, so isLogin stays true. CouponsCount,
     * CountPoint, userAge, telNum and isCompany keep their values.
     */
    public static void setUserInfo()
    {
        if(user == null)
            user = new UserInfo();
        user.setUid("");
        user.setUserNickName("");
        user.setUserPhone("");
        user.setUserIcon("");
        user.setVerifyMobile("");
        user.setAvailableMoney(0);
        user.setRealName("");
        user.setUserBirth("");
        user.setUserSex(0);
        user.setPayCredits(0);
        user.setAvailableMoney(0);

    }
}
