package com.elvenex.youcai.Entity.Event;

//跳转到 shoppingcard
public class ToShoppingCardFragment {
}
