/*
 * Shows an about page whose only dynamic content is the app version read through
 * AppUtils.getVersionName. The action bar takes the title from getActionBarTitle, hides search and
 * shows back. Back and the bar color both cast the host to MainActivity, so this fragment only
 * works inside that activity.
 */
package com.elvenex.youcai.ui.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.Utils.AppUtils;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

/*关于我们页面*/
@SuppressLint("InflateParams")
public class AboutWeFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {

    @ViewInject(id = R.id.about_version)
    TextView about_version;
    /**
     * Creates the bar and registers this fragment as its listener, so the back and search
     * callbacks below receive its events.
     */
    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar actionBar = new DefaultActionBar(getActivity());
        actionBar.setActionBarListener(this);
        return actionBar;
    }

    @Override
    protected void setViewData() {
        // Fills the version label after the injected view has been bound.
        about_version.setText("版本号"+ AppUtils.getVersionName(getActivity()));
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root is not attached here and the base class places it.
        return inflater.inflate(R.layout.fragment_aboutwe, null, false);
    }

    @Override
    public String getActionBarTitle() {
        return "关于我们";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {
        ((MainActivity) getActivity()).CloseFragment();
    }

    @Override
    public boolean hideSearch() {
        return true;
    }

    @Override
    public boolean hideBack() {
        return false;
    }

    @Override
    protected int getActivityActionBarColor() {
        // Takes the status bar color from the host, so this page matches MainActivity.
        return ((MainActivity) getActivity()).getStatusBarColor();
    }


    @Override
    protected int getBgColor() {
        return -1;
    }
}
