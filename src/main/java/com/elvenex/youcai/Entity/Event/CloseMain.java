package com.elvenex.youcai.Entity.Event;

//关闭所有引导页
public class CloseMain {
}
