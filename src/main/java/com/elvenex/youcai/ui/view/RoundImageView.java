/*
 * Clips the ImageView to a rounded rectangle the size of the view. setCornerRadiiDP turns the four
 * radii into pixels in mRadii, and updateClip rebuilds the path from mRadii and the current size
 * after that call and on every size change, so either may come first.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners are rounded, each with its own radius.
 */
public class RoundImageView extends ImageView {

	/**
	 * Eight values, an x and a y for each corner, all zero until set, which gives square corners.
	 */
	private float[] mRadii = new float[8];
	private Path mClip = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Radii in dp, in the order left-top, right-top, left-bottom, right-bottom.
	 */
	public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
		float density = getResources().getDisplayMetrics().density;
		// Path radii go clockwise from the top left corner, an x and a y value per corner.
		float[] corners = { leftTop, rightTop, rightBottom, leftBottom };
		for (int i = 0; i < 4; i++) {
			// Example: leftTop 4 at density 2 sets mRadii[0] and mRadii[1] to 8, and leftBottom,
			// last in corners, fills indices 6 and 7.
			mRadii[2 * i] = mRadii[2 * i + 1] = corners[i] * density;
		}
		updateClip();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateClip();
	}

	private void updateClip() {
		mClip.reset();
		mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
