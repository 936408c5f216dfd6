package com.elvenex.youcai.Entity.Event;

//重新定位成功后显示现在是不是在新小区

//地址改变后更新小区
public class UpdateNotify2 {
}
