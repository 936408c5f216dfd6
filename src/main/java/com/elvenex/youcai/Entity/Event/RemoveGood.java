/*
 * Carries one product ID in a public field that starts at zero.
 */
package com.elvenex.youcai.Entity.Event;

public class RemoveGood {


    //Server 去掉不在订货时间点的事件；
    public int productID;
}
