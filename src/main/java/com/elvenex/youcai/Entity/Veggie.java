/*
 * Holds one produce item's display data in public fields and supplies a fixed sample list. An
 * instance is built either through the six-argument constructor or empty and then filled field by
 * field, which is how getTestList builds each of its items. Prices are doubles and counts are
 * ints, and any field left unset keeps Java's default value.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class Veggie {

    public int ID;
    public String Name;
    public String Intro;
    public double Price;
    public double OriginalPrice;
    public int SelectCount;
    public int SaleCount;
    public String ImageURL;
    /**
     * Sets six of the eight fields, with count going into SelectCount; OriginalPrice stays 0.0 and
     * SaleCount stays 0.
     */
    public Veggie(int _ID, String _Name, String _Intro,double _Price,int count,String url) {
        this.ID = _ID;
        this.Name = _Name;
        this.Intro = _Intro;
        this.Price = _Price;
        this.SelectCount = count;
        this.ImageURL = url;
    }

    /**
     * Leaves every number at zero and every string null, so the caller must fill in each field it
     * needs.
     */
    public Veggie() {

    }

    /**
     * Builds a new list of eight items with IDs 10 to 17 on each call, so callers may change the
     * result freely.
     */
    public static List<Veggie> getTestList() {


        List<Veggie> mVeggieList = new ArrayList<>();
        Veggie MV = new Veggie();
        MV.ID = 10;
        MV.ImageURL = "http://avatar.csdn.net/D/1/F/1_demo_user.jpg";
        MV.Intro = "绿色无污染";
        MV.Price = 8.98;
        MV.OriginalPrice = 10.96;
        MV.SaleCount = 59;
        MV.Name = "白菜";
        mVeggieList.add(MV);

        // A new object is needed before each item because the list holds the reference; changing
        // the previous MV would alter the entry already added.
        MV = new Veggie();
        MV.ID = 11;
        MV.ImageURL = "http://pic45.nipic.com/20140808/2531170_102949159000_2.jpg";
        MV.Intro = "绿色无污染 听音乐长大的";
        MV.Price = 18.98;
        MV.OriginalPrice = 23.80;
        MV.SaleCount = 89;
        MV.Name = "牛肉";
        mVeggieList.add(MV);

        MV = new Veggie();
        MV.ID = 12;
        MV.ImageURL = "http://img04.fn-mart.com/C/item/2015/0424/201504C240000062/_491430897_200x200.jpg";
        MV.Intro = "果肉饱满,清香鲜美,甜酸宜人,营养丰富";
        MV.Price =  68.98;
        MV.SaleCount = 60;
        MV.OriginalPrice = 100.90;
        MV.Name = "奇异果";
        mVeggieList.add(MV);

        // From this item on, OriginalPrice is never set and reads 0.0, and SaleCount is set only
        // for ID 14, to 590.
        MV = new Veggie();
        MV.ID = 13;
        MV.ImageURL = "http://img01.fn-mart.com/C/item/2014/1211/201412C110000117/_435603295_200x200.jpg";
        MV.Intro = "产自山东烟台，皮薄汁多，肉脆鲜嫩";
        MV.Price = 8.98;
        MV.Name = "红富士苹果";
        mVeggieList.add(MV);

        MV = new Veggie();
        MV.ID = 14;
        MV.ImageURL = "http://img02.fn-mart.com/C/item/2015/0112/201501C120000203/_581312920_200x200.jpg";
        MV.Intro = "海南的青柠檬是柠檬中的精品，皮薄汁多，偏酸清香。";
        MV.Price = 9.98;
        MV.SaleCount = 590;
        MV.Name = "海南鲜青柠檬";
        mVeggieList.add(MV);

        MV = new Veggie();
        MV.ID = 15;
        MV.ImageURL = "http://img10.fn-mart.com:80/image/CsnBP1Wx8rmAa1uiAAFaBeQxUwU748.jpg_200x200.png";
        MV.Intro = "甬优一号葡萄/自然成熟/甜美爽口/巨峰葡萄升级版";
        MV.Price = 8.98;
        MV.Name = "葡萄";
        mVeggieList.add(MV);

        MV = new Veggie();
        MV.ID = 16;
        MV.ImageURL = "http://img10.fn-mart.com:80/image/CsnBPlXCxLiAcGOrAAWJlRZ5AuY180.jpg_200x200.png";
        MV.Intro = "香甜可口";
        MV.Price = 8.98;
        MV.Name = "香蕉";
        mVeggieList.add(MV);

        MV = new Veggie();
        MV.ID = 17;
        MV.ImageURL = "http://img04.fn-mart.com/C/item/2015/0109/201501C090000233/_199984357_200x200.jpg";
        MV.Intro = "味道甘甜，果肉拥有凝脂似的质感，嫩滑细致；榴莲性质热而滞，虚火旺，易上火者少食，另：忌与白酒同时食用";
        MV.Price =  8.98;
        MV.Name = "泰国金枕头榴莲";
        mVeggieList.add(MV);


        return mVeggieList;
    }


}
