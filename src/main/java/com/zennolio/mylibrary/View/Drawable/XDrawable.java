/*
 * Drawable that strokes the two diagonals of its bounds to form an X. The constructor sizes report
 * the intrinsic size, and the paint is set up once for round-capped strokes of the given width and
 * colour.
 */
package com.zennolio.mylibrary.View.Drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 清除图标：一个 "×"
 */
public class XDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mWidth;
    private final int mHeight;

    public XDrawable(int color, int width, int height, int strokeWidth) {
        mWidth = width;
        mHeight = height;
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The lines run exactly corner to corner of the bounds, so the shape scales with whatever
        // bounds the host sets.
        canvas.drawLine(b.left, b.top, b.right, b.bottom, mPaint);
        canvas.drawLine(b.right, b.top, b.left, b.bottom, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        // Hosts that size a drawable from its intrinsic bounds, such as TextView compound
        // drawables set with intrinsic bounds, use these values.
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getOpacity() {
        // Only the two strokes are painted, so the rest of the bounds is transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
