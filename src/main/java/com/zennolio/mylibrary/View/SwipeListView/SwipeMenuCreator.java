/*
 * Callback that fills a new SwipeMenu each time SwipeMenuListView builds a row.
 */
package com.zennolio.mylibrary.View.SwipeListView;

/**
 * Fills the menu of a row; called once for each row view SwipeMenuListView builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
