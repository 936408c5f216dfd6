/*
 * RelativeLayout that, on every construction, sets shared divider values once per process and
 * registers a one-shot global layout listener.
 */
package com.elvenex.youcai.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.elvenex.youcai.R;

public class dividerLayout extends RelativeLayout {
	
	/**
	 * Static, so these values are shared by every instance; mColor at 0 marks them as not yet set.
	 */
	static int mColor;
	static int mDividerColor;
	static int mDividerHeight;
	
	@SuppressLint("NewApi")
	public dividerLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		Init(context);
	}

	public dividerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init(context);
	}

	public dividerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
	}

	public dividerLayout(Context context) {
		super(context);
		Init(context);
	}
	
	void Init(final Context c) {
		// Color.WHITE is non-zero, so this block runs only for the first instance created.
		if(mColor == 0) {
			mColor = Color.WHITE;
			mDividerColor = c.getResources().getColor(R.color.gray_line);
			mDividerHeight = 1;
		}
		
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Removes itself on the first layout pass, so it fires once per instance.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);	
			}
		});
	}
	
}
