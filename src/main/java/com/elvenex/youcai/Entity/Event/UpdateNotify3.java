package com.elvenex.youcai.Entity.Event;

//重新定位成功后 是否需要更换公司页面
public class UpdateNotify3 {
}
