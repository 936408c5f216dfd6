/*
 * Pairs stock counts from a server array with the goods already held in the ShoppingCardManager
 * buy list, matched by ProductId.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShopCardGoodStock
{
    public int stockCount;
    public SelectProduct good;

    public static List<ShopCardGoodStock> ParseData(JSONArray json) {
        int count = json.size();
        List<ShopCardGoodStock> list = new ArrayList<ShopCardGoodStock>(count);
        for (int i = 0; i < count; i++) {
            ShopCardGoodStock stock=new ShopCardGoodStock();
            JSONObject jo = json.getJSONObject(i);
            int id= jo.getIntValue("ProductId");
            // This is null when the product is not in the buy list, so the buy list must be filled
            // before this array is parsed.
            stock.good= ShoppingCardManager.getManager().getBuyGoodById(id);
            stock.stockCount=jo.getIntValue("stock");
            list.add(stock);
        }
        return list;
    }
}
