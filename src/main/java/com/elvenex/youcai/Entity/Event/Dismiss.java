package com.elvenex.youcai.Entity.Event;

//找回密码，修改密码 关闭页面 事件
public class Dismiss {
}
