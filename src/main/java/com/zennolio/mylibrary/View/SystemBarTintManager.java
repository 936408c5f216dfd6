/*
 * Decides once, in the constructor, whether each bar is translucent, from either the theme
 * attributes or the window flags. It drops the navigation bar when the system reports no height
 * for it. For each bar still available it adds a hidden view of that bar's height to the decor
 * view, pinned to the top or the bottom. The setters later show, recolour or fade those views, and
 * do nothing for an unavailable bar, so a view that was never created is never used.
 */
package com.zennolio.mylibrary.View;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the system bars of a translucent-bar window by laying coloured views under them in the
 * decor view. Without translucent bars it does nothing.
 */
public class SystemBarTintManager {
    /**
     * Translucent black used until setStatusBarTintColor; the navigation view always keeps it,
     * because only the status bar has a colour setter.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;
    private boolean mStatusBarAvailable;
    private boolean mNavBarAvailable;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        // Indexes 0 and 1 read below follow the order of this array, so the two must stay in step.
        TypedArray a = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
        try {
            mStatusBarAvailable = a.getBoolean(0, false);
            mNavBarAvailable = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
        // Either the theme or a flag set in code turns a bar on; neither can turn one off.
        int flags = win.getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            mStatusBarAvailable = true;
        }
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            mNavBarAvailable = true;
        }
        Resources res = activity.getResources();
        int navHeight = getDimen(res, "navigation_bar_height");
        // A missing or zero navigation_bar_height dimen leaves no space to tint, and this
        // overrides both the theme and the flag.
        if (navHeight == 0) {
            mNavBarAvailable = false;
        }
        if (mStatusBarAvailable) {
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getDimen(res, "status_bar_height"));
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
            mStatusBarTintView.setVisibility(View.GONE);
            // The decor view is a FrameLayout, so the gravity in these params pins the view; it is
            // added last, so it draws above the content under the bar.
            decorViewGroup.addView(mStatusBarTintView);
        }
        if (mNavBarAvailable) {
            mNavBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navHeight);
            params.gravity = Gravity.BOTTOM;
            mNavBarTintView.setLayoutParams(params);
            mNavBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
            mNavBarTintView.setVisibility(View.GONE);
            decorViewGroup.addView(mNavBarTintView);
        }
    }

    private static int getDimen(Resources res, String name) {
        // Looks up the framework's own dimen by name and returns 0 when the name is missing, which
        // callers treat as unknown.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mNavBarAvailable) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setStatusBarAlpha(float alpha) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setAlpha(alpha);
        }
    }
}
