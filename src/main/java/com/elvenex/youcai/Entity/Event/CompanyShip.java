package com.elvenex.youcai.Entity.Event;

//公司送菜 界面 ，支付货到付款成功后 把界面关闭
public class CompanyShip {

//    2代表配送，1代表自提
    public static final int PeiSongType = 2;
    /**
     * Delivery mode codes: 2 means delivery and 1 means self pickup.
     */
    public static final int ZiTiType = 1;

}
