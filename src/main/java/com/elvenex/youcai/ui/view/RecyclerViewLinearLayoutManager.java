/*
 * Adds nothing to LinearLayoutManager; the one-argument constructor gives a vertical list laid out
 * from the top.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear manager for a RecyclerView inside a ScrollView: the RecyclerView measures all its rows
 * and wraps them (auto-measure, on by default in the support library).
 */
public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

	public RecyclerViewLinearLayoutManager(Context context) {
		super(context);
	}
}
