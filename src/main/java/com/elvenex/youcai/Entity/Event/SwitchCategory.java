package com.elvenex.youcai.Entity.Event;

//切换种类
public class SwitchCategory {
}
