/*
 * Declares an action-bar fragment titled for the user's usual delivery addresses, whose bar
 * reports its button events back to this class. It injects a single ListView and defines no data
 * loading or view content of its own.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class MyAddressFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {
    @ViewInject(id = R.id.my_address_listview)
    ListView vListView;

    /**
     * Unlike the other fragments that build a DefaultActionBar, this one does not call
     * setshowline.
     */
    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
        defaultActionBar.setActionBarListener(this);
        return defaultActionBar;
    }

    @Override
    protected void setViewData() {

    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public String getActionBarTitle() {
        // The title reads "My frequently used delivery addresses".
        return "我的常用收货地址";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {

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
