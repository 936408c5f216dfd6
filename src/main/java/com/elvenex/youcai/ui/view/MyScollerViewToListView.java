/*
 * Measures every row so the list takes its full height and leaves scrolling to the ScrollView
 * around it.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it takes the height of all its rows instead of scrolling.
 */
public class MyScollerViewToListView extends ListView {

	public MyScollerViewToListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large limit makes the list measure all its rows and take their total
		// height; the value is shifted right by two because the top two bits of a measure spec
		// hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
