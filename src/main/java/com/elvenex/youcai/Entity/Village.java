/*
 * Turns a JSON array of village records into Village objects and sorts them into four groups by
 * the first letter of each record. ParseData reads each field with the fastjson getters and fills
 * the object through its setters. It then places the object in one of four lists, A–G, H–N, O–T or
 * U–Z, ignoring case. The rest of the class is plain getters and setters over the private fields,
 * which ParseData writes once per record.
 */
package com.elvenex.youcai.Entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Village {

    private int id;
    private String name;
    private int regionId;
    private char firstLetter;
    private boolean isStock;
    private int expId;
    private int storeId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Always returns exactly four inner lists in the fixed order A–G, H–N, O–T, U–Z, even when
     * some are empty; an empty array gives four empty lists. Records keep their array order within
     * each group. Any record whose first letter is not an ASCII letter, such as a digit or a
     * Chinese character, is read but added to no group and so is dropped.
     */
    public static List<List<Village>> ParseData(JSONArray array) {

        List<List<Village>> villages = new ArrayList<>();

        List<Village> a_gList = new ArrayList<>();
        List<Village> h_nList = new ArrayList<>();
        List<Village> o_tList = new ArrayList<>();
        List<Village> u_zList = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Village village = new Village();
            // getIntValue gives 0 when a key is missing, so absent Id, RegionId, ExpId or StoreId
            // values become 0 rather than failing.
            village.setId(obj.getIntValue("Id"));
            village.setName(obj.getString("Name"));
            village.setRegionId(obj.getIntValue("RegionId"));
            // Only the first character is kept. A null FirstLetter throws NullPointerException,
            // and an empty string throws ArrayIndexOutOfBoundsException, which stops the whole
            // parse.
            village.setFirstLetter(obj.getString("FirstLetter").toCharArray()[0]);
            // The flag is true only for an exact value of 1; 0, 2 or a missing key all give false.
            village.setStock(1 == obj.getIntValue("IsStock"));
            village.setExpId(obj.getIntValue("ExpId"));
            village.setStoreId(obj.getIntValue("StoreId"));
            // Each test covers both cases, so "m" and "M" both fall in the second group. For
            // example 'q' fails A–G and H–N, then passes O–T and lands in the third list.
            if ('a' <= village.getFirstLetter() && 'g' >= village.getFirstLetter() ||
                    'A' <= village.getFirstLetter() && 'G' >= village.getFirstLetter()) {
                a_gList.add(village);
            } else if ('h' <= village.getFirstLetter() && 'n' >= village.getFirstLetter() ||
                    'H' <= village.getFirstLetter() && 'N' >= village.getFirstLetter()) {
                h_nList.add(village);
            } else if ('o' <= village.getFirstLetter() && 't' >= village.getFirstLetter() ||
                    'O' <= village.getFirstLetter() && 'T' >= village.getFirstLetter()) {
                o_tList.add(village);
            } else if ('u' <= village.getFirstLetter() && 'z' >= village.getFirstLetter() ||
                    'U' <= village.getFirstLetter() && 'Z' >= village.getFirstLetter()) {
                u_zList.add(village);
            }
        }

        // Callers find a group by its index, so this order (0 for A–G up to 3 for U–Z) must stay
        // fixed.
        villages.add(a_gList);
        villages.add(h_nList);
        villages.add(o_tList);
        villages.add(u_zList);

        return villages;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public char getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(char firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isStock() {
        return isStock;
    }

    public void setStock(boolean isStock) {
        this.isStock = isStock;
    }

    public int getExpId() {
        return expId;
    }

    public void setExpId(int expId) {
        this.expId = expId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
