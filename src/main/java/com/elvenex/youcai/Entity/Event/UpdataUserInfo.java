package com.elvenex.youcai.Entity.Event;

//修改昵称或者密码后 更新个人中心的用户信息
public class UpdataUserInfo {
}
