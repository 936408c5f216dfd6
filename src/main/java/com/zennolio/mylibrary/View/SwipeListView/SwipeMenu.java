/*
 * Ordered list of SwipeMenuItems that a creator fills and MenuRow reads to build one button per
 * item.
 */
package com.zennolio.mylibrary.View.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown when a row is swiped to the left.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
