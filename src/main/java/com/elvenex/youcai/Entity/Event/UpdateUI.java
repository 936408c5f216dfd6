package com.elvenex.youcai.Entity.Event;

//更新 点单页面 是否需要显示 下单页面的 规则接收者
public class UpdateUI {
}
