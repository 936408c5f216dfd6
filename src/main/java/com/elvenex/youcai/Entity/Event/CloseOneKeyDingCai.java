package com.elvenex.youcai.Entity.Event;

//关闭 一键订菜 单点去结账
public class CloseOneKeyDingCai {
}
