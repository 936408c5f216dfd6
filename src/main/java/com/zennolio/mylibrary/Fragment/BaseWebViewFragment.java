/*
 * Custom-bar fragment whose whole content is one WebView. The inflated layout's root must be a
 * WebView, and getWebView returns null until CreateView has run.
 */
package com.zennolio.mylibrary.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zennolio.mylibrary.R;

public abstract class BaseWebViewFragment extends BaseCustomBarFragment {
    WebView mWebView;

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = (WebView)inflater.inflate(R.layout.web_view_fragment, null, false);
        return mWebView;
    }

    protected WebView getWebView(){
        return mWebView;
    }

}
