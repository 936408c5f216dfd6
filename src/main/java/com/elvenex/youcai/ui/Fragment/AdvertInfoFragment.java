/*
 * Shows HTML passed in the "content" argument inside a WebView, with a back button that finishes
 * the fragment. setViewData runs getData after the WebView has been injected. The status bar
 * colour is taken from MainActivity.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;

public class AdvertInfoFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener {
    @ViewInject(id = R.id.advert_info)
    WebView advert_info;
    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar actionBar = new DefaultActionBar(getActivity());
        actionBar.setActionBarListener(this);
        return actionBar;
    }

    @Override
    protected void setViewData() {
        getData();
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.advert_info_fragment,null,false);
    }

    @Override
    public String getActionBarTitle() {
        return "详情页";
    }

    @Override
    public void clickSearch() {

    }

    @Override
    public void clickBack() {
        finish();
    }

    @Override
    public boolean hideSearch() {
        return true;
    }
    @Override
    protected int getActivityActionBarColor() {
        return MainActivity.Instance.getStatusBarColor();
    }

    @Override
    public boolean hideBack() {
        return false;
    }

    private void getData() {
        Bundle bundle=getArguments();
        // JavaScript is switched on before any content is loaded, so scripts in the HTML can run.
        advert_info.getSettings().setJavaScriptEnabled(true);
        // The arguments must be present. An empty content string skips loading and leaves the page
        // blank.
        if(!"".equals(bundle.getString("content"))){
            // Every <p> and </p> tag is removed before loading, so "<p>a</p><p>b</p>" becomes
            // "ab". The data is loaded as UTF-8 HTML.
            advert_info.loadData(bundle.getString("content").replace("<p>","").replace("</p>",""), "text/html; charset=UTF-8", "utf-8");
        }
    }
}
