/*
 * Sets up the add-new-address screen's action bar: a titled bar with back visible, search hidden,
 * and a white save label added on the right. The label's click handler and back are empty, and
 * CreateView returns null. As written, the class supplies only the bar and its title.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenex.youcai.R;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class AddAndRessFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {

    @Override
    protected BaseActionBar getCustomActionBar() {
        // Registers this fragment as the bar's listener, so clickBack and clickSearch receive its
        // events.
        DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());
        defaultActionBar.setActionBarListener(this);
        TextView save_tv = new TextView(getActivity());
        save_tv.setText("保存");
        save_tv.setTextColor(getResources().getColor(R.color.white));
        save_tv.setTextSize(16);
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The value 10 goes through ViewUtils.DIP2PX, and the result is handed to
        // addActionRightView as the padding for the save label.
        int padding = ViewUtils.DIP2PX(getActivity(), 10);
        defaultActionBar.addActionRightView(save_tv, padding);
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
        return "添加新地址";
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
