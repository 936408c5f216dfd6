/*
 * A View that draws an arrowsDrawable as its background. The color defaults to white and comes
 * from XML attributes, as does the orientation. The setters forward later changes to that same
 * drawable.
 */
package com.zennolio.mylibrary.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zennolio.mylibrary.R;
import com.zennolio.mylibrary.View.Drawable.arrowsDrawable;

/**
 * 依赖本库中的arrowsDrawable
 * 
 * @param arrows_orientation 箭头方向
 * @param arrows_color 箭头颜色
 */

public class arrowsView extends View
{

	private int mArrowsClor;

	private arrowsDrawable mDrawable;

	public arrowsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.ArrowsView, defStyle, 0);

		mArrowsClor = attributes.getColor(R.styleable.ArrowsView_arrows_color,
				Color.parseColor("#FFFFFF"));

		int orientation = attributes.getInteger(
				R.styleable.ArrowsView_arrows_orientation, -1);

		attributes.recycle();

		InitBG(orientation);
	}

	public arrowsView(Context context, AttributeSet attrs)
	{
		// The -1 defStyle is passed on to obtainStyledAttributes as the default style attribute.
		this(context, attrs, -1);
	}

	public arrowsView(Context context)
	{
		this(context, null);
	}

	@SuppressLint("NewApi")
	private void InitBG(int orientation)
	{
		// -1 means no orientation was given, so the color-only constructor is used and the
		// orientation is left to arrowsDrawable.
		if (orientation == -1)
		{
			mDrawable = new arrowsDrawable(mArrowsClor);
		} else
		{
			mDrawable = new arrowsDrawable(mArrowsClor, orientation);
		}
		setBackground(mDrawable);
	}

	public void setArrowsColor(int color)
	{
		mArrowsClor = color;
		mDrawable.setColor(color);
	}

	public void setArrowsOridentation(int orientation)
	{
		mDrawable.setOridentation(orientation);
	}
}
