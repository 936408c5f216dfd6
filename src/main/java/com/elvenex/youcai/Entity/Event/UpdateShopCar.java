package com.elvenex.youcai.Entity.Event;

//根据服务器返回的订货时间更新购物车界面。
public class UpdateShopCar {
}
