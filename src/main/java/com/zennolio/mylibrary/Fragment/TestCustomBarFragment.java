/*
 * Sample custom-bar fragment with a DefaultActionBar titled "Fragment", search hidden and back
 * shown, where back asks the host activity to close this fragment. OpenOperation and
 * ColseOperation show top and bottom messages through inherited toast helpers.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennolio.mylibrary.Activity.TestCustomActionBarActivity;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class TestCustomBarFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {
    private Button Open;
    private Button Close;

    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar bar = new DefaultActionBar(getActivity());
        // Registering this fragment lets the bar call back into the listener methods below.
        bar.setActionBarListener(this);
        return bar;
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hhhhhh, null, false);
    }


    public void OpenOperation() {
        ShowTopToast("点击了打开按钮");
    }

    public void ColseOperation() {
        ShowBottomToast("点击了关闭");
    }

    @Override
    protected void setViewData() {

    }

    //在这里初始化ActionBar的数据，这些方法要自己实现。
    @Override
    public String getActionBarTitle() {
        return "Fragment";
    }

    @Override
    public void clickSearch() {

    }

    /**
     * The cast assumes the host is TestCustomActionBarActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void clickBack() {
        ((TestCustomActionBarActivity) getActivity()).CloseFragment();
    }

    @Override
    public boolean hideSearch() {
        return true;
    }

    @Override
    public boolean hideBack() {
        return false;
    }
}
