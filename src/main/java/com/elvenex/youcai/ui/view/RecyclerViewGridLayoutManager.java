/*
 * Passes the span count straight to GridLayoutManager; for example, spanCount 3 lays items out
 * three to a row, vertically.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid manager for a RecyclerView inside a ScrollView: the RecyclerView measures all its rows and
 * wraps them (auto-measure, on by default in the support library).
 */
public class RecyclerViewGridLayoutManager extends GridLayoutManager {

	public RecyclerViewGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
