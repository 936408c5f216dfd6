/*
 * Lists the reviews of one product in a vertical RecyclerView. setViewData prepares the list and
 * the refresh layout, then shows a loading message. It then reads productId from the arguments and
 * requests the reviews, and builds a DiscussAdapter from the returned list. Pull-to-refresh is
 * disabled, so the reviews load once each time the view is set up.
 */
package com.elvenex.youcai.ui.Fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvenex.youcai.Entity.ProductReviews;
import com.elvenex.youcai.Net.task.GetProductReviewsTask;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Adapter.DiscussAdapter;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.Annotation.ViewInject;
import com.zennolio.mylibrary.Fragment.BaseCustomBarFragment;
import com.zennolio.mylibrary.View.ActionBar.BaseActionBar;
import com.zennolio.mylibrary.View.ActionBar.DefaultActionBar;
import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;

import java.util.List;

public class ProductReviewsFragment extends BaseCustomBarFragment implements DefaultActionBar.ActionBarListener,
		RefreshLayout.OnRefreshListener {

	@ViewInject(id = R.id.refresh_discuss)
	RefreshLayout mRefreshLayout;

	@ViewInject(id = R.id.recycler_discuss)
	RecyclerView mRecyclerView;

	/**
	 * Fixed title handed to the action bar.
	 */
	private String title = "晒单评论";

	DiscussAdapter mAdapter;

	/**
	 * Stays 0 when no arguments were given.
	 */
	private int productId;

	@Override
	protected BaseActionBar getCustomActionBar() {
		DefaultActionBar defaultActionBar = new DefaultActionBar(getActivity());

		defaultActionBar.setActionBarListener(this);
		return defaultActionBar;
	}

	@Override
	protected View CreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discuss, null, false);
	}

	@Override
	public String getActionBarTitle() {

		return title;
	}

	@Override
	public void clickBack() {
		MainActivity.Instance.CloseFragment();
	}

	@Override
	public void clickSearch() {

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
		// Casts the host to MainActivity, so this fragment must be hosted there.
		return ((MainActivity) getActivity()).getStatusBarColor();
	}

	@Override
	protected void setViewData() {
		setDatas();

	}

	private void setRecycler() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	private void setRefresh() {
		mRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_red_light);
		mRefreshLayout.setOnRefreshListener(this);
		// Disabled, so a swipe starts no refresh and the empty onRefresh is never reached from the
		// gesture.
		mRefreshLayout.setEnabled(false);
	}

	private void setDatas() {
		// The layout manager has to be in place before the adapter arrives, or the RecyclerView
		// lays out no rows.
		setRecycler();
		setRefresh();
		MainActivity.Instance.ShowLoading("加载中...请稍候");
		if (getArguments() != null) {
			productId = getArguments().getInt("productId");
		}

		// The second argument is passed as 0; each success replaces the adapter with a new one
		// holding the returned list.
		new GetProductReviewsTask(productId, 0) {

			@Override
			public void success(List<ProductReviews> result) {
				MainActivity.Instance.HideLoading();
				mAdapter = new DiscussAdapter(getActivity(), result);
				mRecyclerView.setAdapter(mAdapter);
			}

			@Override
			public void fail() {
				// On failure only the loading message is hidden, and the list stays empty.
				MainActivity.Instance.HideLoading();
			}
		}.exeRequest();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {

	}

}
