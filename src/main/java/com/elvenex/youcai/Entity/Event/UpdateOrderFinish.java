package com.elvenex.youcai.Entity.Event;

//orderview 的 数据更新成功后 需要更改现在订单的状态，这里通过发送Message来让更新MainActivity的UI
public class UpdateOrderFinish {

}
