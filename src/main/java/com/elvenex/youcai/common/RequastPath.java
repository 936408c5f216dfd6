/*
 * Holds the full URLs of the user API endpoints; the two ending in "?" expect query parameters
 * appended by the caller.
 */
package com.elvenex.youcai.common;

public class RequastPath {

  public static final String  updatePassPath="http://api.vendor.example/api/IUser/ChangePassword";

  public static final  String    saveUserInfo="http://api.vendor.example/api/IUser/UpdateUserInfo";

  //获取用户信息
  public static final  String  getUserInfo="http://api.vendor.example/api/IUser/GetUserInfo?";

  //获取优惠券
  public static  final  String  getCouponList="http://api.vendor.example/api/IUser/GetCouponList?";

}
