/*
 * Wraps a subclass's content in a SlideRelativeLayout with a DefaultActionBar on top, makes this
 * fragment the layout's HideListener, and exposes smooth open and close of that layout.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.HideListener;
import com.zennolio.mylibrary.View.SlideRelativeLayout;

public abstract class BaseSlideFragment extends BaseFragment implements HideListener {
    //初始化View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Root = SlideRelativeLayout.CreateView(getActivity());
        DefaultActionBar actionbar = new DefaultActionBar(getActivity());
        // The generated id lets the content be placed BELOW the bar; View.generateViewId needs API
        // level 17.
        actionbar.setId(View.generateViewId());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The bar is added after the content but at index 0, so it comes first in child order
        // while the content is laid out below it.
        contentParams.addRule(RelativeLayout.BELOW, actionbar.getId());
        ((SlideRelativeLayout) Root).addView(CreateView(inflater, container, savedInstanceState), contentParams);
        ((SlideRelativeLayout) Root).addView(actionbar, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ((SlideRelativeLayout) Root).setHideListener(this);
        ViewInject();
        return Root;
    }

    /**
     * Requires onCreateView to have run, since Root is cast back to SlideRelativeLayout.
     */
    public void SmoothClose() {
        ((SlideRelativeLayout) Root).closeSmoothScroll();
    }

    public void SmoothOpen() {
        ((SlideRelativeLayout) Root).openSmoothScroll();
    }

    @Override
    protected abstract View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
