/*
 * Drawable that fills a strip along the bottom edge of its bounds, full width, using the colour
 * and height in its RectDrawableInfo.
 */
package com.zennolio.mylibrary.View.Drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 底部下划线：沿底边画一条 height 像素高的 Color 色线
 */
public class RectDrawable extends Drawable {
    private final Paint mPaint = new Paint();
    private final RectDrawableInfo mInfo;

    public RectDrawable(RectDrawableInfo info) {
        // The info object is kept, not copied, and its fields are read on every draw, so later
        // changes show on the next redraw.
        mInfo = info;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mPaint.setColor(mInfo.Color);
        // Example: bounds bottom 100 with height 2 fill rows 98 to 100. A height larger than the
        // bounds extends above the top.
        canvas.drawRect(b.left, b.bottom - mInfo.height, b.right, b.bottom, mPaint);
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
    public int getOpacity() {
        // TRANSLUCENT is reported because only the strip is painted and the rest of the bounds
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class RectDrawableInfo {
        /** 线的颜色 */
        public int Color;
        /** 线高 (px) */
        public int height;
    }
}
