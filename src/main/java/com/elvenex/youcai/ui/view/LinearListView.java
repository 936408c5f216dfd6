package com.elvenex.youcai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {

	ListAdapter mAdapter;
	
	public LinearListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	public LinearListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearListView(Context context) {
		super(context);
	}

	/**
	 * The adapter must be non-null. Calling this a second time without notifyDataSetChanged
	 * appends another copy of the items rather than replacing them.
	 */
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		AddViewByAdapter();
	}

	void AddViewByAdapter() {
		int viewLength = mAdapter.getCount();
		for (int i = 0; i < viewLength; i++) {
			// No convertView or parent is passed, so the adapter builds a fresh view for each
			// position. A count of 0 adds no children.
			View view = mAdapter.getView(i, null, null);
			setItemViewLayoutParams(view, 0);
			// These MATCH_PARENT by WRAP_CONTENT params replace whatever setItemViewLayoutParams
			// set on the view.
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private void setItemViewLayoutParams(View child, int position) {
		ViewGroup.LayoutParams vlp = child.getLayoutParams();
		AbsListView.LayoutParams lp = null;
		if (vlp == null) {
			lp = generateDefaultChildLayoutParams();
		} else if (!checkLayoutParams(vlp)) {
			lp = (AbsListView.LayoutParams) generateChildLayoutParams(vlp);
		}
		child.setLayoutParams(lp);
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		AddViewByAdapter();
	}

	protected ViewGroup.LayoutParams generateChildLayoutParams(ViewGroup.LayoutParams p) {
		return new AbsListView.LayoutParams(p);
	}

	public AbsListView.LayoutParams generateChildLayoutParams(AttributeSet attrs) {
		return new AbsListView.LayoutParams(getContext(), attrs);
	}

	protected boolean checkChildLayoutParams(ViewGroup.LayoutParams p) {
		return (p instanceof AbsListView.LayoutParams);
	}

	protected AbsListView.LayoutParams generateDefaultChildLayoutParams() {
		return new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
	}
}
