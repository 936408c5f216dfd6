/*
 * Builds the fragment root by hand: a vertical SlideLinearLayout holding the subclass's action bar
 * above the subclass's content view, with this fragment as its HideListener. Bar and background
 * colors come from the host when it is a BaseCustomActionBarActivity; otherwise fixed fallback
 * colors are used. The toast helpers forward snackbars to that activity and do nothing for any
 * other host.
 */
package com.zennolio.mylibrary.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nispok.snackbar.Snackbar;
import com.zennolio.mylibrary.Activity.BaseCustomActionBarActivity;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.HideListener;
import com.zennolio.mylibrary.View.SlideLinearLayout;

public abstract class BaseSlideBarFarament extends BaseFragment implements HideListener {
    private BaseActionBar mBar;

    //我们在这里把ActionBar添加上来
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SlideLinearLayout RootParent = SlideLinearLayout.CreateView(getActivity());
        RootParent.setHideListener(this);
        RootParent.setOrientation(SlideLinearLayout.VERTICAL);
        LinearLayout.LayoutParams RootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RootParent.setLayoutParams(RootParams);

        // 得到子类感兴趣的ActionBAR
        mBar = getCustomActionBar();
        mBar.setBackgroundColor(getActivityActionBarColor());
        // Height comes from the bar's own layout params, so getCustomActionBar must return a bar
        // whose params are already set, or this throws NullPointerException.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBar.getLayoutParams().height);
        // 0 unless overridden. The method is package-private, so only classes in this package can
        // push the bar down.
        p1.topMargin = getActivityTopMargin();
        RootParent.addView(mBar, p1);

        // Content is added second, so it sits under the bar.
        Root = CreateView(inflater, container, savedInstanceState);
        // Replaces any background the content layout set.
        Root.setBackgroundColor(getBgColor());
        LinearLayout.LayoutParams RootParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        RootParent.addView(Root, RootParentParams);
        return RootParent;
    }

    /**
     * 在这里使用你自己的ActionBar
     *
     */
    protected abstract BaseActionBar getCustomActionBar();

    @Override
    protected void setViewData() {
    }

    int getActivityTopMargin() {
        return 0;
    }

    int getActivityActionBarColor() {
        // Hosts of other types get a fixed fallback color.
        return getActivity() instanceof BaseCustomActionBarActivity ?
                (((BaseCustomActionBarActivity) getActivity()).getActionBarColor()) : Color.parseColor("#6009f3");
    }

    int getBgColor() {
        return getActivity() instanceof BaseCustomActionBarActivity ?
                (((BaseCustomActionBarActivity) getActivity()).getBgColor()) : Color.parseColor("#FFFFFF");
    }

    protected void ShowTopToast(String context) {
        // Does nothing when the host is not a BaseCustomActionBarActivity.
        if (getActivity() instanceof BaseCustomActionBarActivity)
            ((BaseCustomActionBarActivity) getActivity()).ShowTopSnackbar(Snackbar.with(getActivity()).position(Snackbar.SnackbarPosition.TOP).text(context));
    }

    protected void ShowBottomToast(String context) {
        if (getActivity() instanceof BaseCustomActionBarActivity)
            ((BaseCustomActionBarActivity) getActivity()).ShowBottomSnackbar(Snackbar.with(getActivity()).position(Snackbar.SnackbarPosition.BOTTOM).text(context));
    }


}
