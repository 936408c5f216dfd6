/*
 * Keeps two in-memory shopping-cart lists, one for company orders and one for personal orders, and
 * backs each with AppPreference storage. getCache creates the single instance and the matching
 * CacheInfo, then reloads that list from preferences whenever the current user or store differs
 * from the one it was loaded for. saveCache and RemoveVailGood work on those same CacheInfo
 * objects, so getCache must run first for the same flag. The lists handed out are the cached
 * objects themselves, so every caller shares one list per order type.
 */
package com.elvenex.youcai.Entity;

import android.content.Context;

import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.common.AppPreference;

import java.util.ArrayList;
import java.util.List;

public class dingcaiCache {

    /**
     * Created only by InitCache; it stays null until getCache is first called.
     */
    private static dingcaiCache Instance;

    /**
     * Its list is the cache for forComOrder true, keyed on companyStoreID.
     */
    CacheInfo mCompanyCache;
    /**
     * Its list is the cache for forComOrder false, keyed on PersonStoreID.
     */
    CacheInfo mPersonCache;

    private dingcaiCache() {

    }

    static void InitCache() {
        if (Instance == null) {
            Instance = new dingcaiCache();
        }
    }

    //当前用户ID，当前商店ID， 购物车内的菜品
    static class CacheInfo {
        /**
         * A fresh CacheInfo starts at 0 here and in mStoreID, so the first getCache call reloads
         * unless both the user ID and the store ID are also 0.
         */
        int mUserID;
        int mStoreID;
        /**
         * Null until getCache fills it, either from preferences or with a new empty list.
         */
        List<SelectProduct> mlist;


    }

    /**
     * Never returns null, because an empty list takes the place of a missing cache or a missing
     * stored cart. Changing the user or the store replaces the cached list with the stored one, so
     * lists handed out earlier no longer track the cache.
     */
    public static List<SelectProduct> getCache(Context context, boolean forComOrder) {

        dingcaiCache.InitCache();
        int userID = UserManager.getUserInfo().getUID();
        int companyStoreID = AddressManager.getAddressManager().getAddressValue().StoreId;
        int PersonStoreID = AddressManager.getAddressManager().getCompanyAddressValue().StoreId;

        List<SelectProduct> mlist;
        if (forComOrder) {
            //必须有一个CacheInfo
            if (Instance.mCompanyCache == null) {
                Instance.mCompanyCache = new CacheInfo();
            }
            //必须是同一个用户，同一个商店
            if (Instance.mCompanyCache.mUserID != userID || Instance.mCompanyCache.mStoreID != companyStoreID) {
                Instance.mCompanyCache.mUserID = userID;
                Instance.mCompanyCache.mStoreID = companyStoreID;
                Instance.mCompanyCache.mlist = AppPreference.getShopCar(context, forComOrder);
                if (Instance.mCompanyCache.mlist == null) {
                    Instance.mCompanyCache.mlist = new ArrayList<>();
                }
                mlist = Instance.mCompanyCache.mlist;
            } else {
                //内存中有，SP也一样,返回
                if (Instance.mCompanyCache.mlist == null) {
                    Instance.mCompanyCache.mlist = new ArrayList<>();
                }
                mlist = Instance.mCompanyCache.mlist;
            }
        } else {
            //必须有一个CacheInfo
            if (Instance.mPersonCache == null) {
                Instance.mPersonCache = new CacheInfo();
            }
            //必须是同一个用户，同一个商店
            if (Instance.mPersonCache.mUserID != userID || Instance.mPersonCache.mStoreID != PersonStoreID) {
                Instance.mPersonCache.mUserID = userID;
                Instance.mPersonCache.mStoreID = PersonStoreID;
                Instance.mPersonCache.mlist = AppPreference.getShopCar(context, forComOrder);
                if (Instance.mPersonCache.mlist == null) {
                    Instance.mPersonCache.mlist = new ArrayList<>();
                }
                mlist = Instance.mPersonCache.mlist;
            } else {
                //内存中有，SP也一样,返回
                if (Instance.mPersonCache.mlist == null) {
                    Instance.mPersonCache.mlist = new ArrayList<>();
                }
                mlist = Instance.mPersonCache.mlist;
            }
        }
        return mlist;
    }

    /**
     * Needs getCache to have run for the same flag, or Instance or its CacheInfo is null and this
     * throws NullPointerException. The cached list object is kept and only its contents are
     * replaced, so lists returned earlier by getCache show the new contents.
     */
    public static void saveCache(Context context, List<SelectProduct> products, boolean forComOrder) {

        List<SelectProduct> copy = new ArrayList<>(products);
        if (forComOrder) {
            // Copying first keeps this correct when products is the cached list itself.
            Instance.mCompanyCache.mlist.clear();
            Instance.mCompanyCache.mlist.addAll(copy);
        } else {
            Instance.mPersonCache.mlist.clear();
            Instance.mPersonCache.mlist.addAll(copy);
        }
        // Persists the caller's list, so storage and memory hold the same items after the call.
        AppPreference.SaveShopCar(context, products, forComOrder);

    }


    /**
     * Removes cached products whose ProductId appears in ids, in memory only; preferences are not
     * written here. Like saveCache, it needs getCache to have run first for the same flag. A null
     * element in ids throws NullPointerException when it is unboxed.
     */
    public static void RemoveVailGood(Integer[] ids, boolean forComOrder) {


        List<SelectProduct> data;
        if (forComOrder)
            data = Instance.mCompanyCache.mlist;
        else
            data = Instance.mPersonCache.mlist;

        int idCount = ids.length;
        int dataCount = data.size();
        // Loops over an array snapshot so that removing from data does not shift the indexes being
        // scanned.
        SelectProduct[] products = new SelectProduct[dataCount];
        data.toArray(products);

        for (int i = 0; i < idCount; i++) {
            int curID = ids[i];
            for (int k = 0; k < dataCount; k++) {
                SelectProduct product = products[k];
                // Only the first match per ID is taken. For ids [5, 5], both passes find the same
                // first product in the snapshot, so a second product with ID 5 stays in the list.
                if (product.ProductId == curID) {
                    data.remove(product);
                    break;
                }
            }
        }
    }

}
