/*
 * Base fragment for a pull-to-refresh list screen. It inflates a fixed layout that holds a
 * RefreshLayout around a ListView plus a bottom strip, and it wires the refresh colors and
 * listener in setViewData. Subclasses then fill the list through an adapter that is built by
 * reflection or passed in. setViewData must run before any helper that touches mRefreshLayout or
 * mListView, and an InitAdapter overload must run before getDataSize, AddFirstData or AddLastData.
 * Refreshing starts disabled, and no method in this class calls setEnabled(true).
 */
package com.zennolio.mylibrary.Fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class BaseRefreshFragment<Data> extends BaseCustomBarFragment implements RefreshLayout.OnRefreshListener, DefaultActionBar.ActionBarListener {
    /**
     * Null until one of the InitAdapter overloads runs; the data helpers below call it without a
     * null check.
     */
    protected ListAdapter mAdapter;
    protected ListView mListView;
    protected View mEmptyView;
    /**
     * Strip below the list; AddBottomShowView appends views to it in call order.
     */
    protected LinearLayout vBottomLayout;
    private RefreshLayout mRefreshLayout;
    /**
     * 初始化Refersh颜色
     *
     */
    protected abstract int[] getRefreshColors();

    /**
     * ListViewAdapter
     *
     */
    public abstract Class<? extends ListAdapter> getListAdapter();

    @Override
    public abstract String getActionBarTitle();

    @Override
    protected BaseActionBar getCustomActionBar() {
        DefaultActionBar bar = new DefaultActionBar(getActivity());
        bar.setActionBarListener(this);
        return bar;
    }

    @Override
    protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the XML root are dropped.
        return inflater.inflate(R.layout.fragment_refresh, null, false);
    }

    @Override
    protected void setViewData() {
        vBottomLayout = (LinearLayout) getView().findViewById(R.id.fragment_regresh_bottom_layout);
        mListView = (ListView) getView().findViewById(R.id.listview);
        mRefreshLayout = (RefreshLayout) getView().findViewById(R.id.refreshlayout);
        mRefreshLayout.setColorSchemeColors(getRefreshColors());
        mRefreshLayout.setOnRefreshListener(this);
        // Starts disabled, so no pull gesture reaches onRefresh here; setNoRefresh puts the layout
        // back into this same state.
        mRefreshLayout.setEnabled(false);
    }

    protected void AddTopShowView(View view) {
        // The refresh layout's parent is cast to RelativeLayout, so fragment_refresh must keep a
        // RelativeLayout there. The added view is pinned to the top and, being added later, is
        // drawn over the list.
        RelativeLayout ParentView = (RelativeLayout) mRefreshLayout.getParent();
        RelativeLayout.LayoutParams TopShowParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TopShowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ParentView.addView(view, TopShowParams);
    }

    protected void AddBottomShowView(View view) {
        vBottomLayout.addView(view, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    protected void setEmptyView(View view) {
        // Only the first call has an effect: mEmptyView is set once and never cleared, so after
        // HideEmptyView later calls add nothing.
        if (mEmptyView == null) {
            mEmptyView = view;
            RelativeLayout ParentView = (RelativeLayout) mRefreshLayout.getParent();
            ParentView.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

    }

    protected void HideEmptyView() {
        if (mEmptyView != null)
            ViewUtils.removeSelfFromParent(mEmptyView);
    }

    //刷新状态处理
    public void setRefershSuccess() {
        // Stops the spinner whether StartRefersh or the user's pull started it.
        mRefreshLayout.setRefreshing(false);
    }

    protected void StartRefersh() {
        mRefreshLayout.setRefreshing(true);
    }

    protected int getDataSize() {
        // Requires mAdapter to have been set by InitAdapter; otherwise this throws
        // NullPointerException.
        return mAdapter.getCount();
    }

    protected void setListDivider(int height, int color) {
        mListView.setDividerHeight(height);
        // color is a packed ARGB int, not a resource id.
        mListView.setDivider(new ColorDrawable(color));
    }

    protected void AddFirstData(List<Data> data) {
        mAdapter.AddFirstData(data);
    }

    protected void AddLastData(List<Data> data) {
        mAdapter.AddLastData(data);
    }

    protected void InitAdapter(List<Data> data) {
        try {
            // Needs a public constructor taking exactly (Context, ListView, List). If the lookup
            // or the call fails, the stack trace is printed and mAdapter keeps its previous value,
            // which may be null.
            Constructor<? extends ListAdapter> con = getListAdapter().getConstructor(Context.class, ListView.class, List.class);
            mAdapter = con.newInstance(getActivity(), mListView, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void InitAdapter(ListAdapter adapter) {
        // For adapters whose constructor does not match the reflective signature above.
        mAdapter = adapter;
    }


    protected void setTopRefresh() {
        // Only chooses the edge the pull starts from; it does not enable the layout.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
    }

    protected void setBottomRefresh() {
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
    }

    protected void setNoRefresh() {
        mRefreshLayout.setEnabled(false);
    }

    protected void AddHeaderView(View view) {
        // Header rows count in ListView positions, so with one header the first data row is at
        // position 1.
        mListView.addHeaderView(view);
    }

    protected ListView getListView() {
        return mListView;
    }

}
