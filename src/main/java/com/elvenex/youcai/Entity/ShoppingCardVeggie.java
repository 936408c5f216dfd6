/*
 * Vegetable list item with a selection flag. Helpers hand such items to code that expects plain
 * Veggie and supply a fixed sample cart. The sample list holds eight items with IDs 10 to 17, each
 * with its name, intro, price and image link set.
 */
package com.elvenex.youcai.Entity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCardVeggie extends Veggie {

    public boolean isSelect;

    /**
     * Returns a new list, so adding to or removing from the result leaves the caller's list
     * unchanged. Its elements are the given items, typed as Veggie.
     */
    public static List<Veggie> ConvertVeggie(List<ShoppingCardVeggie> list)
    {
        int count = list.size();
        List<Veggie> mList = new ArrayList<>();
        Veggie veggie;
        for (int i = 0 ; i < count ;i++){
            ShoppingCardVeggie mItem = list.get(i);
            veggie = new Veggie(mItem.ID,mItem.Name,mItem.Intro,mItem.Price,mItem.SelectCount, mItem.ImageURL);
            mList.add(mItem);
        }
        return mList;
    }

    /**
     * 固定的购物车示例数据
     */
    public static List<ShoppingCardVeggie> getShoppingCardList()
    {
        // Each entry is a new object assigned to v before it is added, so the eight elements are
        // distinct and editing one leaves the others unchanged. isSelect is never set here and so
        // stays false.
        List<ShoppingCardVeggie> list = new ArrayList<>();
        ShoppingCardVeggie v = new ShoppingCardVeggie();
        v.ID = 10;
        v.ImageURL = "http://avatar.example/D/1/F/1_sampleuser.jpg";
        v.Intro = "绿色无污染";
        v.Price = 8.98;
        v.Name = "白菜";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 11;
        v.ImageURL = "http://pic45.nipic.com/20140808/2531170_102949159000_2.jpg";
        v.Intro = "绿色无污染 听音乐长大的";
        v.Price = 18.98;
        v.Name = "牛肉";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 12;
        v.ImageURL = "http://img04.fn-mart.com/C/item/2015/0424/201504C240000062/_491430897_200x200.jpg";
        v.Intro = "果肉饱满,清香鲜美,甜酸宜人,营养丰富";
        v.Price = 68.98;
        v.Name = "奇异果";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 13;
        v.ImageURL = "http://img01.fn-mart.com/C/item/2014/1211/201412C110000117/_435603295_200x200.jpg";
        v.Intro = "产自山东烟台，皮薄汁多，肉脆鲜嫩";
        v.Price = 8.98;
        v.Name = "红富士苹果";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 14;
        v.ImageURL = "http://img02.fn-mart.com/C/item/2015/0112/201501C120000203/_581312920_200x200.jpg";
        v.Intro = "海南的青柠檬是柠檬中的精品，皮薄汁多，偏酸清香。";
        v.Price = 9.98;
        v.Name = "海南鲜青柠檬";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 15;
        v.ImageURL = "http://img10.fn-mart.com:80/image/CsnBP1Wx8rmAa1uiAAFaBeQxUwU748.jpg_200x200.png";
        v.Intro = "甬优一号葡萄/自然成熟/甜美爽口/巨峰葡萄升级版";
        v.Price = 8.98;
        v.Name = "葡萄";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 16;
        v.ImageURL = "http://img10.fn-mart.com:80/image/CsnBPlXCxLiAcGOrAAWJlRZ5AuY180.jpg_200x200.png";
        v.Intro = "香甜可口";
        v.Price = 8.98;
        v.Name = "香蕉";
        list.add(v);

        v = new ShoppingCardVeggie();
        v.ID = 17;
        v.ImageURL = "http://img04.fn-mart.com/C/item/2015/0109/201501C090000233/_199984357_200x200.jpg";
        v.Intro = "味道甘甜，果肉拥有凝脂似的质感，嫩滑细致；榴莲性质热而滞，虚火旺，易上火者少食，另：忌与白酒同时食用";
        v.Price = 8.98;
        v.Name = "泰国金枕头榴莲";
        list.add(v);

        return list;
    }
}
