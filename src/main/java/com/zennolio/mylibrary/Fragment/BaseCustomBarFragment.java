/*
 * Builds each fragment's view as a vertical LinearLayout with the bar from getCustomActionBar on
 * top and the subclass's content below. Colours and the bar's top margin come from the host when
 * it is a BaseCustomActionBarActivity, with fixed defaults otherwise. ShowTopToast and
 * ShowBottomToast hand a Snackbar to the host activity to show. One static Handler serves every
 * instance and has to be set with InitHandler before getHandler is used.
 */
package com.zennolio.mylibrary.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nispok.snackbar.Snackbar;
import com.zennolio.mylibrary.Activity.BaseCustomActionBarActivity;
import com.zennolio.mylibrary.Activity.BaseTabsActivity;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

/**
 * Stacks the custom action bar above the content from CreateView. The bar exists before
 * CreateView runs, so setTitle may be called from there.
 */
public abstract class BaseCustomBarFragment extends BaseFragment {
    /**
     * Static and shared by every instance; null until InitHandler runs.
     */
    private static Handler mHandler;
    private BaseActionBar mBar;

    public static void InitHandler(Looper looper) {
        mHandler = new Handler(looper);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout RootParent = new LinearLayout(getActivity());
        RootParent.setOrientation(LinearLayout.VERTICAL);
        RootParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBar = getCustomActionBar();
        if (isUseCustomColor()) {
            mBar.setBackgroundColor(getActivityActionBarColor());
        }
        // The height comes from the bar's own layout parameters, so getCustomActionBar must return
        // a bar that already has them.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBar.getLayoutParams().height);
        // The host activity's top margin pushes the bar down; other hosts get 0.
        p1.topMargin = getActivity() instanceof BaseCustomActionBarActivity ?
                ((BaseCustomActionBarActivity) getActivity()).getTopMargin() : 0;
        RootParent.addView(mBar, p1);

        // A null content leaves only the bar; otherwise the content's MATCH_PARENT height fills
        // the space below the bar.
        Root = CreateView(inflater, container, savedInstanceState);
        if (Root != null) {
            Root.setBackgroundColor(getBgColor());
            RootParent.addView(Root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Runs after the content is built, since the annotated views it binds are in the content.
        ViewInject();
        return RootParent;
    }

    /** 在这里使用你自己的ActionBar */
    protected abstract BaseActionBar getCustomActionBar();

    protected int getActivityActionBarColor() {
        // Hosts that are not a BaseCustomActionBarActivity get a fixed colour.
        return getActivity() instanceof BaseCustomActionBarActivity ?
                (((BaseCustomActionBarActivity) getActivity()).getActionBarColor()) : Color.parseColor("#6009f3");
    }

    protected int getBgColor() {
        return getActivity() instanceof BaseCustomActionBarActivity ?
                (((BaseCustomActionBarActivity) getActivity()).getBgColor()) : Color.parseColor("#FFFFFF");
    }

    /** false: the bar keeps its own background */
    protected boolean isUseCustomColor() {
        return true;
    }

    /**
     * Before onCreateView has run mBar is null and the title is dropped.
     */
    protected void setTitle(String title) {
        if (mBar instanceof DefaultActionBar) {
            ((DefaultActionBar) mBar).setTitle(title);
        } else if (mBar != null) {
            mBar.setTitleText(title);
        }
    }

    protected void ShowTopToast(String context) {
        Snackbar bar = Snackbar.with(getActivity()).position(Snackbar.SnackbarPosition.TOP).text(context);
        // If the host is neither activity type, no snackbar is shown.
        if (getActivity() instanceof BaseCustomActionBarActivity)
            ((BaseCustomActionBarActivity) getActivity()).ShowTopSnackbar(bar);
        else if (getActivity() instanceof BaseTabsActivity)
            ((BaseTabsActivity) getActivity()).ShowTopSnackbar(bar);
    }

    protected void ShowBottomToast(String context) {
        Snackbar bar = Snackbar.with(getActivity()).position(Snackbar.SnackbarPosition.BOTTOM).text(context);
        if (getActivity() instanceof BaseCustomActionBarActivity)
            ((BaseCustomActionBarActivity) getActivity()).ShowBottomSnackbar(bar);
        else if (getActivity() instanceof BaseTabsActivity)
            ((BaseTabsActivity) getActivity()).ShowBottomSnackbar(bar);
    }
}
