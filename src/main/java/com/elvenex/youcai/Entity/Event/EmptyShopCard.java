package com.elvenex.youcai.Entity.Event;

/**
 * 购物车被掏空事件
 */
public class EmptyShopCard {


}
