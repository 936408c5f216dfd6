/*
 * List screen in a RefreshLayout without an action bar. The layout comes from
 * R.layout.fragment_refresh. setViewData, called by BaseFragment after injection, looks up the
 * list, the refresh layout and the bottom bar and wires the refresh listener. The subclass must
 * then call InitAdapter before AddLastData. An empty view can be placed over the list in the
 * refresh layout's parent, and the bottom bar can be stacked with views.
 */
package com.zennolio.mylibrary.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zennolio.mylibrary.Adapter.ListAdapter;
import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.Utils.ViewUtils;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * List screen in a RefreshLayout without an action bar (segment pages). Refreshing is on in both
 * directions.
 */
public abstract class BaseNoActionBarRefreshFragment<Data> extends BaseFragment implements RefreshLayout.OnRefreshListener {
    /**
     * This stays null until InitAdapter succeeds.
     */
    protected ListAdapter mAdapter;
    protected ListView mListView;
    protected RefreshLayout mRefreshLayout;
    protected View mEmptyView;
    protected LinearLayout vBottomLayout;

    /** 初始化Refersh颜色 */
    protected abstract int[] getRefreshColors();

    /** ListViewAdapter, built with a (Context, ListView, List) constructor */
    public abstract Class<? extends ListAdapter> getListAdapter();

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        // The fragment framework attaches the view itself.
        return inflater.inflate(R.layout.fragment_refresh, null, false);
    }

    @Override
    protected void setViewData() {
        // getView() is non-null here because setViewData runs from onActivityCreated, after the
        // view was created.
        vBottomLayout = (LinearLayout) getView().findViewById(R.id.fragment_regresh_bottom_layout);
        mListView = (ListView) getView().findViewById(R.id.listview);
        mRefreshLayout = (RefreshLayout) getView().findViewById(R.id.refreshlayout);
        mRefreshLayout.setColorSchemeColors(getRefreshColors());
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mRefreshLayout.setEnabled(true);
        // Each new view hierarchy starts without an empty view. A view held from a former
        // hierarchy is dropped, not removed.
        mEmptyView = null;
    }

    protected ListAdapter getAdapter() {
        return mAdapter;
    }

    protected void AddBottomShowView(View view) {
        // Each added view is full width and as tall as its content, placed after the ones added
        // before.
        vBottomLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Shows the view over the list; a later call replaces the former one. */
    protected void setEmptyView(View view) {
        HideEmptyView();
        mEmptyView = view;
        // The view is detached first, because addView throws if the view already has a parent.
        ViewUtils.removeSelfFromParent(view);
        // This cast requires the layout to keep the refresh layout directly inside a
        // RelativeLayout. The view is added last, so it draws over the list.
        RelativeLayout ParentView = (RelativeLayout) mRefreshLayout.getParent();
        ParentView.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    protected void HideEmptyView() {
        if (mEmptyView != null)
            ViewUtils.removeSelfFromParent(mEmptyView);
    }

    //刷新状态处理
    public void setRefershSuccess() {
        mRefreshLayout.setRefreshing(false);
    }

    protected void AddLastData(List<Data> data) {
        // InitAdapter must have run first, or mAdapter is still null here.
        mAdapter.AddLastData(data);
    }

    /** null gives an empty list */
    protected void InitAdapter(List<Data> data) {
        try {
            // getConstructor finds only public constructors, so the adapter class must declare a
            // public (Context, ListView, List) one.
            Constructor<? extends ListAdapter> con = getListAdapter().getConstructor(Context.class, ListView.class, List.class);
            mAdapter = con.newInstance(getActivity(), mListView, data);
        } catch (Exception e) {
            // If construction fails, the error is only printed and mAdapter keeps its former
            // value.
            e.printStackTrace();
        }
    }
}
