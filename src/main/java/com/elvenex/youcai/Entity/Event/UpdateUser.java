package com.elvenex.youcai.Entity.Event;

//登陆成功后的更新页面
public class UpdateUser {
}
