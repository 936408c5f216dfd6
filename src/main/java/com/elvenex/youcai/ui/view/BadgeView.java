/*
 * Draws a small badge with white text that sits in a corner of a FrameLayout. The constructor sets
 * FrameLayout layout parameters and picks dot or text sizing, and the setters change the
 * background, gravity and margins in those parameters. setTargetView attaches the badge beside
 * another view and wraps that view in a new FrameLayout when its parent is not one. The gravity
 * and margin setters cast to FrameLayout.LayoutParams, so they depend on the parameters set in the
 * constructor.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count (or dot) shown over the corner of another view. setTargetView puts the target and
 * the badge into one FrameLayout in the target's place.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		// Always builds the text form, with flag 0.
		this(context, null, android.R.attr.textViewStyle, 0);
	}

	/**
	 * Flag 1 makes a plain dot: fixed size, no padding, whatever its text.
	 */
	public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int flag) {
		super(context, attrs, defStyleAttr);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		// Example: at density 2 the dot is at least 16 by 16 pixels, and the text badge gets 10
		// pixels of padding at the sides and 2 at the top and bottom.
		if (flag == 1) {
			setMinWidth(dip2Px(8));
			setMinHeight(dip2Px(8));
			setPadding(0, 0, 0, 0);
		} else {
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
		}
	}

	/**
	 * Rounded solid background; the radius is in dip.
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		GradientDrawable bg = new GradientDrawable();
		// Example: a radius of 8 at density 1.5 gives 12 pixels.
		bg.setCornerRadius(dip2Px(dipRadius));
		bg.setColor(badgeColor);
		setBackgroundDrawable(bg);
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins in dip.
	 */
	public void setBadgeMargin(int leftDipMargin, int topDipMargin, int rightDipMargin, int bottomDipMargin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.leftMargin = dip2Px(leftDipMargin);
		params.topMargin = dip2Px(topDipMargin);
		params.rightMargin = dip2Px(rightDipMargin);
		params.bottomMargin = dip2Px(bottomDipMargin);
		setLayoutParams(params);
	}

	/**
	 * Shows the badge over target. Called again, it moves the badge; a target already wrapped
	 * keeps its FrameLayout.
	 */
	public void setTargetView(View target) {
		// Detaching first lets the badge move to another target, since a view can have only one
		// parent.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		// With no target, or a target that is not inside a ViewGroup, the badge is only removed.
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		// A FrameLayout already stacks its children, so the badge is added last and draws above
		// the target.
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The wrapper takes the target's index and layout parameters so the surrounding layout
			// is unchanged; the target then fills the wrapper.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			parent.addView(container, index, targetParams);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this);
		}
	}

	private int dip2Px(float dip) {
		// Rounds to the nearest pixel: 5 dip at density 2.75 is 13.75, plus 0.5 is 14.25, cut to
		// 14.
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
