/*
 * Cart line-item model filled from fastjson server data, adding a row ID, cart ID and status flags
 * to SelectProduct. ParseData reads a cart reply, defaults the chosen count and switches images to
 * thumbnails. getThisWeekShopGood reads a product listing under "items" with a different key
 * mapping. ShoppingCardManager.ResetGoodList uses CopyValue to push freshly parsed values into
 * items it already holds, so those objects keep their identity.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ShopCardGood extends SelectProduct {
    public int RowID;
    public int ID;
    public int State;
    public int IsNew;
    public int IsStock;
    public int IsDeals;

    /**
     * Copies prices, stock, state and the new flag from v, but not the IDs, name, image, deal flag
     * or selection state. SelectCount comes straight from v.Num, so a Num of 0 gives 0 here,
     * whereas ParseData would have given 1.
     */
    public void CopyValue(ShopCardGood v)
    {
        this.IsNew =v.IsNew;
        this.State =v.State;
        this.IsStock =v.IsStock;
        this.StoreMoney =v.StoreMoney;
        this.ShopPirce =v.ShopPirce;
        this.MarketPrice =v.MarketPrice;
        this.CostPrice =v.CostPrice;
        this.SelectCount =v.Num;
    }

    public  int getRowID() {
        return RowID;
    }

    public  void setRowID(int rowID) {
        RowID = rowID;
    }

    public int getProductId() {
        return this.ProductId;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public String getImage() {
        return this.Image;
    }

    public void setImage(String mImage) {
        this.Image = mImage;
    }

    public double getStoreMoney() {
        return this.StoreMoney;
    }

    public void setStoreMoney(double money) {
        this.StoreMoney = money;
    }

    public int getWeigth() {
        return this.Weigth;
    }

    public void setWeigth(int mWeigth) {
        this.Weigth = mWeigth;
    }

    public int getNum() {
        return this.Num;
    }

    public void setNum(int num) {
        this.Num = num;
    }

    public int getIsCompany() {
        return this.IsCompany;
    }

    public void setIsCompany(int iscompany) {
        this.IsCompany = iscompany;
    }

    /**
     * Builds one item per array element, in order, into a list pre-sized to the element count.
     * fastjson's getIntValue and getDoubleValue return 0 for missing keys, so absent numeric
     * fields become 0 instead of failing.
     */
    public static List<ShopCardGood> ParseData(JSONArray json) {
        int count = json.size();
        List<ShopCardGood> list = new ArrayList<ShopCardGood>(count);
        for (int i = 0; i < count; i++) {
            JSONObject jo = json.getJSONObject(i);

            ShopCardGood Item = new ShopCardGood();
            // RowID and ID identify the cart entry and ProductId the product. ShoppingCardManager
            // matches on ID in some places and on ProductId in others.
            Item.RowID = jo.getIntValue("RowId");
            Item.ID = jo.getIntValue("Id");
            Item.ProductId = jo.getIntValue("ProductId");
            Item.Name = jo.getString("Name");
            Item.Image = jo.getString("ShowImage");
            Item.StoreMoney = jo.getDoubleValue("StoreMoney");
            Item.Weigth = jo.getIntValue("Weigth");
            Item.Num = jo.getIntValue("Num");
            // A cart row always starts with at least one unit: Num 0 gives SelectCount 1, and Num
            // 3 gives 3.
            Item.SelectCount = Item.Num == 0 ? 1 : Item.Num;
            Item.IsSelect = jo.getIntValue("IsSelect");
            Item.IsDeals=jo.getIntValue("IsDeals");
            Item.productType=jo.getIntValue("productType");
            Item.stateWeight=jo.getString("Star5");

            if(Item.productType==0){
                // use the thumbnail image instead of the source image
                Item.Image=Item.Image.replace("source","thumbs");
            }
            list.add(Item);
        }
        return list;
    }

    public boolean isSale()
    {
       // Only the exact value 1 counts as a deal; 0 or any other value reads as not on sale.
       return IsDeals==1;
    }

    /**
     * Reads a product list rather than a cart. The element's Id goes into ProductId and the count
     * comes from Number, while RowID, ID and SelectCount stay at their defaults. An absent "items"
     * array yields an empty list.
     */
    public static List<ShopCardGood> getThisWeekShopGood(JSONObject jsonObject) {
        List<ShopCardGood> mList = new ArrayList<ShopCardGood>();
        JSONArray mJsonArray = jsonObject.getJSONArray("items");
        if (mJsonArray != null)
        {
            for (int i = 0; i < mJsonArray.size(); i++) {
                JSONObject jsonObject1 = (JSONObject) mJsonArray.get(i);
                ShopCardGood mGood = new ShopCardGood();


                mGood.ProductId = jsonObject1.getIntValue("Id");
                mGood.Name = jsonObject1.getString("Name");
                mGood.IsNew = jsonObject1.getIntValue("IsNew");
                mGood.ShopPirce = jsonObject1.getDoubleValue("ShopPirce");
                mGood.MarketPrice = jsonObject1.getDoubleValue("MarketPrice");
                mGood.CostPrice = jsonObject1.getDoubleValue("CostPrice");
                mGood.Weigth = jsonObject1.getIntValue("Weigth");
                mGood.State = jsonObject1.getIntValue("State");
                mGood.Image = jsonObject1.getString("ShowImage");
                mGood.SaleCount = jsonObject1.getIntValue("SaleCount");
                mGood.Description = jsonObject1.getString("Description");
                mGood.IsStock=jsonObject1.getIntValue("IsStock");
                mGood.Num=jsonObject1.getIntValue("Number");
                mList.add(mGood);
            }
            return mList;
        }
        return mList;
    }


}
