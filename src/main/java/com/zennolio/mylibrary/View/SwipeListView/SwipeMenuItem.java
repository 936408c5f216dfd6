/*
 * Holds one menu button's drawables, resolved from resource ids through the stored context, and
 * its width in pixels; the width defaults to 0, which gives the button no width.
 */
package com.zennolio.mylibrary.View.SwipeListView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: a background (a drawable or colour resource), a width in px and an
 * icon.
 */
public class SwipeMenuItem {
    private final Context mContext;
    Drawable background;
    Drawable icon;
    /**
     * MenuRow.menuWidth sums this over all items to set how far the row can slide.
     */
    int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(int resId) {
        background = ContextCompat.getDrawable(mContext, resId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        icon = ContextCompat.getDrawable(mContext, resId);
    }
}
