/*
 * Keeps login data and per-store shopping carts in the app's private SharedPreferences. Name,
 * password and the auto-login flag live in the "youcaiInfo" file, which the login methods reach
 * through getPreference; carts live in a separate "ShopCar" file. A cart is turned into a Base64
 * string by Util and stored under a key built from the current user id, the company flag and the
 * store id of the matching address, so SaveShopCar and getShopCar meet the same entry only while
 * the user and selected address are unchanged.
 */
package com.elvenex.youcai.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.SelectProduct;
import com.elvenex.youcai.Entity.UserManager;

import java.io.IOException;
import java.util.List;

/**
 * 这里写一个类用于保存基本的信息
 *
 */
public class AppPreference {
    static final String UserName = "UserName";
    static final String UserPass = "UserPass";
    static final String AutoLogin = "AutoLogin";
    static final String SaveNameAndPass = "SaveNameAndPass";

    /**
     * Saves the credentials and always turns auto-login on; commit writes synchronously before
     * returning. A null context makes the login methods here do nothing or return a default.
     */
    public static void setUserInfo(Context context, String Name,
                                   String Pass) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreference(context).edit();

        editor.putString(UserName, Name);
        editor.putString(UserPass, Pass);

        editor.putBoolean(AutoLogin, true);

        editor.commit();
    }

    /**
     * Makes the same writes as setUserInfo but lets the caller choose the auto-login flag, e.g.
     * false on logout while keeping the name and password stored.
     */
    public static void ExitLogin(Context context, String Name,
                                 String Pass, Boolean isLogin) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreference(context).edit();

        editor.putString(UserName, Name);
        editor.putString(UserPass, Pass);

        editor.putBoolean(AutoLogin, isLogin);

        editor.commit();
    }

    /**
     * Returns a new editor on the same file; nothing is saved until the caller commits or applies
     * it.
     */
    public static SharedPreferences.Editor getPreferenceEdit(Context context) {
        SharedPreferences settings = context.getSharedPreferences("youcaiInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        return editor;
    }

    static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences("youcaiInfo", Context.MODE_PRIVATE);
    }

    public static boolean isUseAutoLogin(Context context) {
        if (context == null) {
            return false;
        } else {
            return getPreference(context).getBoolean(AutoLogin, false);
        }
    }

    public static void NonUseAutoLogin(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreference(context).edit();

        editor.putBoolean(AutoLogin, false);

        editor.commit();
    }


    /**
     * Returns {name, password}, with empty strings for values never saved, or null when context is
     * null.
     */
    public static String[] getUserInfo(Context context) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences pre = getPreference(context);
            String[] temp = {pre.getString(UserName, ""), pre.getString(UserPass, "")};
            return temp;
        }

    }

    //保存购物车信息

    public static void SaveShopCar(Context context, List<SelectProduct> list, boolean isCompany) {

        try {
            int StoreID;
            if(isCompany){
                 StoreID = AddressManager.getAddressManager().getCompanyAddressValue().StoreId;
            }
            else {
                 StoreID = AddressManager.getAddressManager().getAddressValue().StoreId;
            }
            String ShopCarInfo = Util.SceneList2String(list);
            // For example uid 12, company true and store 3 give the key "12true3"; an IOException
            // from serialization is caught and leaves the stored cart unchanged.
            String key = String.valueOf(UserManager.getUserInfo().uid) + isCompany + StoreID;
            SharedPreferences sharedPreferences= context.getSharedPreferences("ShopCar", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key,ShopCarInfo);
            editor.commit();

        } catch (IOException e) {
        }
    }


    //获取购物车
    public static List<SelectProduct> getShopCar(Context context, boolean isCompany) {
           int StoreID;
            if(isCompany){
                 StoreID = AddressManager.getAddressManager().getCompanyAddressValue().StoreId;
            }
            else
                {
                 StoreID = AddressManager.getAddressManager().getAddressValue().StoreId;
            }
        String key = String.valueOf(UserManager.getUserInfo().uid) + isCompany + StoreID;
        SharedPreferences sharedPreferences= context.getSharedPreferences("ShopCar",Context.MODE_PRIVATE);
        // With no saved cart the empty string decodes to no bytes, String2SceneList cannot read an
        // object, and this returns null rather than an empty list.
        String shopCarString = sharedPreferences.getString(key,"");
        return Util.String2SceneList(shopCarString);
    }


}
