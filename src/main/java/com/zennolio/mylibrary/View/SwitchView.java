/*
 * Draws a pill-shaped switch whose knob position comes from mProgress, which runs from 0 to 1.
 * isOn changes at once, while mProgress may be animated toward it. Clicks toggle through setOn
 * with animation, and onDraw switches the track colour at the half-way point instead of blending
 * the two colours.
 */
package com.zennolio.mylibrary.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS 风格开关：点击切换，setOn 设置状态
 */
public class SwitchView extends View implements View.OnClickListener {
    private static final int ON_COLOR = Color.parseColor("#4CD964");
    private static final int OFF_COLOR = Color.parseColor("#E5E5E5");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isOn;
    /** 0 = off, 1 = on; animated between */
    private float mProgress;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOn(boolean on, boolean animated) {
        isOn = on;
        float target = on ? 1f : 0f;
        if (animated) {
            // Starts from the current progress, so a tap during an animation reverses from
            // wherever the knob is.
            ValueAnimator animator = ValueAnimator.ofFloat(mProgress, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            mProgress = target;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        setOn(!isOn, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Default size is 51×31 dp; resolveSize lets an exact spec or a smaller at-most spec
        // override it.
        setMeasuredDimension(resolveSize((int) (51 * d), widthMeasureSpec), resolveSize((int) (31 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mProgress > 0.5f ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob centre travels from r to w−r; e.g. at 102×62 px, r is 31, so the centre is at
        // 31 when off, 71 when on and 51 at progress 0.5.
        float cx = r + (w - 2 * r) * mProgress;
        // A radius 2 px smaller than the half-height leaves a rim of track colour around the knob.
        canvas.drawCircle(cx, r, r - 2, mPaint);
    }
}
