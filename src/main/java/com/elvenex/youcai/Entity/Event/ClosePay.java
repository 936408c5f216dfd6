package com.elvenex.youcai.Entity.Event;

//关闭所有支付页面 ，因为下单成功
public class ClosePay {
}
