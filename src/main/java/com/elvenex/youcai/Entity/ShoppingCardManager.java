/*
 * Holds the app-wide cart state in one lazily created instance reached through getManager. It
 * keeps three lists: cart goods, goods chosen for purchase, and IDs recorded when a purchase entry
 * is withdrawn. Cart items arrive through AddGoodList or ResetGoodList and are selected through
 * their own selection state. AddBuyShopGoodBySelectShopGood then copies them by reference into the
 * buy list, so both lists share the same objects. Every money total multiplies SelectCount by
 * StoreMoney.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCardManager {
    static class  Item{
        ShopCardGood good;
        int type;
    }

    /**
     * Null until getManager or a static add or reset method runs, and set back to null by
     * ClearData.
     */
    private static ShoppingCardManager manager;


    /**
     * 加入购物车
     */
    public void AddShopCard(List<ShopCardGood> mlist)
    {
        mGoods.addAll(mlist);
    }

    /**
     * 获取购物车
     */
    public List<ShopCardGood> getShopCard()
    {
        return mGoods;
    }


    /**
     * Returns the live cart list, not a copy, as getShopCard and getShopGoods also do.
     */
    public List<? extends SelectProduct> getSelectProduct()
    {
        return mGoods;
    }


    private List<ShopCardGood> mGoods = new ArrayList<ShopCardGood>();
    /**
     * Holds the same objects as the cart once filled from the selection, so a change to an item's
     * SelectCount shows in both lists.
     */
    private List<SelectProduct> mBuyGoods = new ArrayList<>();

    public void AddBuyShopGood(List<SelectProduct> mList)
    {
        if(mBuyGoods==null)
            mBuyGoods = new ArrayList<>();

        mBuyGoods.addAll(mList);
    }

    /**
     * 根据选中的商品加入
     */
    public void AddBuyShopGoodBySelectShopGood()
    {
        // Appends rather than replaces, so two calls without ClearTempAndBuyShopGood in between
        // list each selected item twice.
        AddBuyShopGood(getSelectGood());
    }


    public boolean IsEmptyByBuy()
    {
        return mBuyGoods==null || mBuyGoods.size() ==0;
    }

    public boolean IsEmptyByShopCard()
    {
       return mGoods==null|| mGoods.size() ==0;
    }


    /**
     * Sums units, not entries: two entries with SelectCount 2 and 3 give 5.
     */
    public int getCountByBuy()
    {
        int count ;
        if(mBuyGoods==null)
            count=0;
        else
        {
            count=0;
            int size = mBuyGoods.size();
            for (int i = 0 ; i < size;i++)
            {
                SelectProduct s = mBuyGoods.get(i);
                count += s.SelectCount;
            }
        }
        return count;
    }
    private List<Integer> mLockGoods = new ArrayList<>();
    public boolean IsEmptyLockGood()
    {
        return mLockGoods==null || mLockGoods.size() == 0;
    }

    public List<SelectProduct> getBuyGoods() {
        return mBuyGoods;
    }

    public void ClearTempAndBuyShopGood()
    {
        if(mBuyGoods != null)
        {
            mBuyGoods.clear();
        }
    }

    public void ClearShopCar()
    {
        if(mGoods != null )
        {
            mGoods.clear();
        }
    }


    public void RemoveShopCarByIndex(int index)
    {
        if(mGoods != null )
        {
            if(index >-1 && index < mGoods.size())
                mGoods.remove(index);
        }
    }

    /**
     * Matches on the cart entry ID, not ProductId, and removes only the first match. Returning
     * right after the removal keeps the loop from reading past the shortened list.
     */
    public void RemoveShopCarByID(int id)
    {
        if(mGoods != null )
        {
            int count = mGoods.size();
            for (int i=0;i < count;i++)
            {
                ShopCardGood good = mGoods.get(i);
                if(good.ID == id){
                    mGoods.remove(good);
                    return;
                }
            }
        }
    }

    /**
     * Example: SelectCount 2 at StoreMoney 3.5 plus 1 at 4.0 gives 11.0.
     */
    public double getBuyGoodMoney()
    {
        double sum =0;
        int size = mBuyGoods.size();
        for (int i = 0 ; i < size; i++)
        {
            SelectProduct product = mBuyGoods.get(i);
            sum += product.SelectCount * product.StoreMoney;
        }
        return sum;
    }

    public List<Integer> getLockGoods() {
        return mLockGoods;
    }

    public List<? extends SelectProduct> getShopGoods() {
        return mGoods;
    }

    /**
     * Counts units across the whole cart whether selected or not; getSelectCount limits the count
     * to selected items.
     */
    public int getShopCarCount()
    {
        int count;
        if(mGoods==null)
            count=0;
        else
        {
            count=0;
            int size = mGoods.size();
            for (int i = 0 ; i < size;i++)
            {
                count += mGoods.get(i).SelectCount;
            }
        }
        return count;
    }

    private ShoppingCardManager(){
    }


    /**
     * Creates the manager if needed, then appends, so existing entries are kept.
     */
    public static void AddGoodList(List<ShopCardGood> list)
    {

        getManager();
        manager.mGoods.addAll(list);
    }

    /**
     * Empties the cart but keeps the instance and its buy list; does nothing if no instance exists
     * yet.
     */
    public static void CloseGoodList()
    {
        if(manager != null)
        {
            manager.mGoods.clear();
        }
    }

    /**
     * Replaces the cart with list1 but keeps existing objects for matching IDs. For each incoming
     * item whose ID is already in the cart, the old object takes the new values through CopyValue
     * and takes its place in list1, so the old object's selection state and its place in the buy
     * list survive. Cart entries whose ID is missing from list1 are dropped, and the caller's
     * list1 is modified.
     */
    public static void ResetGoodList(List<ShopCardGood> list1)
    {
        getManager();
        if(manager.mGoods.size() != 0){
            int n = list1.size();
            int m= manager.mGoods.size();
            for (int i =0 ;i < n;i++)
            {
                ShopCardGood v1 = list1.get(i);
                for (int j = 0 ; j< m;j++)
                {
                    ShopCardGood v2 = manager.mGoods.get(j);

                    if(v1.ID == v2.ID)
                    {
                        v2.CopyValue(v1);
                        list1.set(i,v2);
                        break;
                    }
                }
            }
            // The cart is cleared only after the matching pass, because the inner loop reads the
            // old entries by index.
            manager.mGoods.clear();
            manager.mGoods.addAll(list1);
        }
        else
        {
            manager.mGoods.addAll(list1);
        }


    }

    public void RemoveBuy(SelectProduct good)
    {
        if (mBuyGoods != null && mBuyGoods.size() > 0) {
            mBuyGoods.remove(good);
        }
    }


    public static ShoppingCardManager getManager()
    {
        if (manager==null)
        {
            manager=new ShoppingCardManager();
        }
        return manager;
    }


    /**
     * Zero counts are raised to 1 before selecting, so every item passes the SelectCount > 0 test
     * in getSelectGood and isExistSelect.
     */
    public void SelectAll() {
        int count = mGoods.size();
        for (int i = 0; i < count; i++) {
            if(mGoods.get(i).SelectCount==0)
                mGoods.get(i).SelectCount=1;
            mGoods.get(i).setSelect();
        }
    }

    public void CancelSelectAll()
    {
        int count = mGoods.size();
        for (int i = 0; i < count; i++) {
            mGoods.get(i).setSelect(false);
        }
    }
    //获取选中商品总数量
    public int getSelectCount()
    {
        int sum=0;
        int count = mGoods.size();
        for (int i = 0; i < count; i++) {
            if(mGoods.get(i).isSelect()){
                sum+=mGoods.get(i).SelectCount;
            }
        }
        return sum;
    }


    public double getSelectPrice()
    {
        int count = mGoods.size();
        double money = 0;
        for (int i = 0; i < count; i++) {
            ShopCardGood c=mGoods.get(i);
            if(c.isSelect()){
               money+=c.SelectCount*c.StoreMoney;
            }
        }
        return money;
    }

    /**
     * Finds the buy entry by ProductId, zeroes its count, and removes it from the buy list and, by
     * ProductId, from the cart. When the cart removal succeeds and the entry is a ShopCardGood,
     * its cart ID goes into the lock list. Returns the removed entry, or null if none matches.
     * Removing inside the loop does no harm because the method returns straight after.
     */
    public SelectProduct RemoveLockBuy(int id)
    {
        int count = mBuyGoods.size();
        for (int i =0 ;i < count;i++)
        {
            SelectProduct mItem = mBuyGoods.get(i);
            if(mItem.ProductId == id)
            {
                mItem.SelectCount=0;

                if(mLockGoods == null)
                    mLockGoods = new ArrayList<>();
                mBuyGoods.remove(i);
                boolean IsRemove = RemoveShopGoodByID(id);
                if(IsRemove){
                    if(!mLockGoods.contains(id))
                    {
                        if(mItem instanceof  ShopCardGood)
                            mLockGoods.add(((ShopCardGood)mItem).ID);
                    }
                }
                return mItem;
            }
        }
        return null;
    }

    public boolean isEmpty() {

        if(mGoods.size() ==0 )
            return true;
        else
            return false;
    }


    /**
     * @return
     * whether existing any product is selected.
     */
    public boolean existSelect()
    {
        // no product exist, must be false.
        int count = mGoods.size();
        // This check ignores SelectCount, unlike isExistSelect, which also needs a count above 0.
        for (int i =0 ;i < count;i++)
        {
            SelectProduct mItem = mGoods.get(i);
            if(mItem.isSelect())
                return true;
        }
        return false;
    }

    /**
     * @return
     * true if all product is selected;
     */
    public boolean isSelectAll()
    {
        // An empty cart returns true, because the loop finds no unselected item.
        int count = mGoods.size();
        for (int i =0 ;i < count;i++)
        {
            SelectProduct mItem = mGoods.get(i);
            if(!mItem.isSelect())
                return false;
        }
        return  true;
    }

    /**
     * @return
     * get all the good which have been selected.
     */
    public List<SelectProduct> getSelectGood()
    {
        // The list is new, but its elements are the cart's own objects. Selected items with a
        // SelectCount of 0 are left out.
        int count = mGoods.size();

        List<SelectProduct> mList = new ArrayList<>();

        for (int i =0 ;i < count;i++)
        {
            ShopCardGood mItem = mGoods.get(i);
            if(mItem.isSelect()&&mItem.SelectCount>0){
                mList.add(mItem);
            }
        }
        return mList;
    }


    /**
     * Searches only the buy list, by ProductId, and returns the first match or null.
     */
    public SelectProduct getBuyGoodById(int id)
    {
        int count = mBuyGoods.size();
        for (int i =0 ;i < count;i++)
        {
            SelectProduct v = mBuyGoods.get(i);
            if(v.ProductId==id){
                return v;
            }
        }
        return null;
    }

    /**
     * Matches by ProductId, removes only the first such entry, and returns whether one was found.
     */
    public boolean RemoveShopGoodByID(int id)
    {
        int count = mGoods.size();
        List<ShopCardGood> mList = new ArrayList<>();
        for (int i =0 ;i < count;i++)
        {
            ShopCardGood mItem = mGoods.get(i);
            if(mItem.ProductId ==id)
            {
               mGoods.remove(i);
                return  true;
            }
        }
        return  false;
    }


    /**
     * Clears the cart and discards the instance, so the next getManager call starts with empty
     * cart, buy and lock lists.
     */
    public static void ClearData()
    {
        if(manager == null) return;
        if(manager.mGoods != null){
            manager.mGoods.clear();
            manager=null;
        }
    }

    public boolean isExistSelect() {

       int count = mGoods.size();
       for (int i=0;i < count;i++)
       {
           ShopCardGood good = mGoods.get(i);
           if(good.isSelect()){
               if(good.SelectCount > 0)
                   return  true;
           }
       }
        return false;
    }
}
