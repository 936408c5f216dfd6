/*
 * Chevron drawable that points in one of four directions. It is drawn as an open stroked path
 * inside the middle half of its bounds. The stroke width is derived from the bounds on each draw,
 * and setColor and setOridentation redraw it at once.
 */
package com.zennolio.mylibrary.View.Drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 箭头 (chevron)；方向取值与 ArrowsView 的 arrows_orientation 一致
 */
public class arrowsDrawable extends Drawable {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This can be any int: only 0, 1 and 3 are matched in draw, and every other value draws RIGHT.
     */
    private int mOrientation;

    public arrowsDrawable(int color) {
        this(color, RIGHT);
    }

    public arrowsDrawable(int color, int orientation) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mOrientation = orientation;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setOridentation(int orientation) {
        mOrientation = orientation;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        // The stroke is an eighth of the shorter side, at least 1px. Bounds of 6px give 0.75,
        // which is raised to 1.
        mPaint.setStrokeWidth(Math.max(1, Math.min(w, h) / 8));
        // Example: bounds 0,0,40,40 give l=10, r=30, t=10, btm=30, cx=cy=20, and a 5px stroke.
        float l = b.left + w / 4;
        float r = b.right - w / 4;
        float t = b.top + h / 4;
        float btm = b.bottom - h / 4;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        Path path = new Path();
        switch (mOrientation) {
            case LEFT:
                path.moveTo(r, t);
                path.lineTo(l, cy);
                path.lineTo(r, btm);
                break;
            case TOP:
                path.moveTo(l, btm);
                path.lineTo(cx, t);
                path.lineTo(r, btm);
                break;
            case BOTTOM:
                path.moveTo(l, t);
                path.lineTo(cx, btm);
                path.lineTo(r, t);
                break;
            // RIGHT and unknown values land here. With the 40px example the path is (10,10),
            // (30,20), (10,30).
            default:
                path.moveTo(l, t);
                path.lineTo(r, cy);
                path.lineTo(l, btm);
                break;
        }
        canvas.drawPath(path, mPaint);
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
        // Only the stroke is painted, so the rest of the bounds is transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
