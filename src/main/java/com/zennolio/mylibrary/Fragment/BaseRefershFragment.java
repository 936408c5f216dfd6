/*
 * List screen built on the stock SwipeRefreshLayout. setViewData looks up the swipe layout and
 * list in R.layout.swipelayout, applies the colour and listener, and creates the adapter with an
 * empty list. StartRefersh and setRefershSuccess only toggle the spinner and tolerate being called
 * while no view exists.
 */
package com.zennolio.mylibrary.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * List in the stock SwipeRefreshLayout (pull down only), the older form of BaseRefreshFragment.
 */
public abstract class BaseRefershFragment<Data> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mSwipeLayout;
    protected ListView mListView;
    protected ListAdapter mAdapter;

    public abstract int getRefershColorRes();

    public abstract Class<? extends ListAdapter> getListAdapter();

    @Override
    public abstract void onRefresh();

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false keeps the layout's root layout_ attributes
        // while leaving attachment to the framework.
        return inflater.inflate(R.layout.swipelayout, container, false);
    }

    @Override
    protected void setViewData() {
        mSwipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.lib_swipe_layout);
        mListView = (ListView) getView().findViewById(R.id.listview);
        mSwipeLayout.setColorSchemeResources(getRefershColorRes());
        mSwipeLayout.setOnRefreshListener(this);
        // Returning null from getListAdapter leaves mAdapter null and the list without an adapter.
        if (getListAdapter() != null) {
            try {
                // The adapter class needs a public (Context, ListView, List) constructor. On
                // failure, the error is printed and mAdapter stays null.
                Constructor<? extends ListAdapter> con = getListAdapter().getConstructor(Context.class, ListView.class, List.class);
                mAdapter = con.newInstance(getActivity(), mListView, new ArrayList<Data>());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** may run before the view exists */
    void StartRefersh() {
        // mSwipeLayout is null until setViewData has run.
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(true);
    }

    public void setRefershSuccess() {
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);
    }
}
