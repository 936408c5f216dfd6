package com.elvenex.youcai.Entity.Event;

//接到该Message的设置对应的Adapter
public class UpdateAdapter {
}
