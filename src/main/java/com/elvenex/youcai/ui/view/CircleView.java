/*
 * Draws a filled circle behind the TextView's text with a Paint whose colour comes from the
 * layout's background or from setBackgroundColor.
 */
package com.elvenex.youcai.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elvenex.youcai.R;

/**
 * Text on a filled circle. The circle takes the colour of a colour background given in the layout
 * (gray text colour otherwise); setBackgroundColor changes the circle's colour, not a rectangle.
 */
public class CircleView extends TextView {

	private Paint mPaint;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (getBackground() instanceof ColorDrawable) {
			mPaint.setColor(((ColorDrawable) getBackground()).getColor());
			// The rectangular background is dropped so that only the circle shows the colour.
			setBackgroundDrawable(null);
		} else {
			mPaint.setColor(context.getResources().getColor(R.color.gray_text));
		}
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setBackgroundColor(int color) {
		mPaint.setColor(color);
		// Only the paint changes, with no new drawable, so a redraw has to be requested.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// Drawn before the text so the text stays on top; the radius is half the smaller side.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
		super.onDraw(canvas);
	}
}
