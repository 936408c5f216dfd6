/*
 * Wraps one child and turns a vertical drag, made at the end the child can no longer scroll
 * toward, into a pull distance. onInterceptTouchEvent and onTouchEvent share mDownY, mDragging and
 * mCurrent, so a drag can begin in either one through checkDrag. The pull is halved and capped,
 * and dispatchDraw paints it as a bar that grows from the centre of the pulled edge. A release at
 * or past mTrigger turns refreshing on and reports the edge to the listener. While refreshing,
 * every touch goes to the child until setRefreshing(false) clears the flag.
 */
package com.zennolio.mylibrary.View.RefreshView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around one child (a list). Pulled down at the top of the list or up at its end,
 * past a threshold, it starts refreshing and calls onRefresh with that direction; setDirection
 * picks which pulls are allowed. A coloured bar at the pulled edge shows the pull and the refresh.
 */
public class RefreshLayout extends ViewGroup {
    /**
     * Pull distance in dp, measured after halving, that a release must reach to start a refresh;
     * it is converted to px once, in the constructor.
     */
    private static final int TRIGGER_DP = 64;

    /**
     * Set by getTarget from the first child the first time a child exists, because children are
     * attached only after construction.
     */
    private View mTarget;
    private OnRefreshListener mListener;
    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    /** the edge being pulled or refreshing */
    private SwipyRefreshLayoutDirection mCurrent = SwipyRefreshLayoutDirection.TOP;
    /**
     * While true, both touch handlers return false and dispatchDraw paints the bar at full width.
     */
    private boolean mRefreshing;
    /**
     * Set by checkDrag once a move passes the slop toward an allowed edge; cleared on every down,
     * up and cancel.
     */
    private boolean mDragging;
    private float mDownY;
    /**
     * Current pull in px, already halved and clamped to 0..1.5×mTrigger; it is nonzero only during
     * a drag.
     */
    private float mPull;
    /**
     * setColorSchemeColors ignores null or empty input, so the array always holds at least one
     * colour and dispatchDraw never divides by zero.
     */
    private int[] mColors = {0xFF33B5E5};
    private final int mTouchSlop;
    private final float mTrigger;
    private final Paint mPaint = new Paint();

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            invalidate();
        }
    }

    /** Only chooses the pulls allowed; whether refreshing is on is setEnabled's part. */
    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
        // With BOTH, the edge is left to checkDrag to choose on each drag; with a single edge it
        // is fixed now, so a setRefreshing(true) made in code draws its bar at that edge.
        if (direction != SwipyRefreshLayoutDirection.BOTH) {
            mCurrent = direction;
        }
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // With the pull cleared, the bar width depends on mRefreshing alone, so turning refreshing
        // off hides the bar at the next draw.
        mPull = 0;
        invalidate();
    }

    private View getTarget() {
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            // The child always gets exactly the padded size; its own layout params are not
            // consulted.
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
    }

    private boolean allows(SwipyRefreshLayoutDirection d) {
        return mDirection == d || mDirection == SwipyRefreshLayoutDirection.BOTH;
    }

    /** starts a drag when the list is at the pulled end */
    private boolean checkDrag(float dy) {
        View target = getTarget();
        // dy is the current y minus the down y, so positive means the finger moved down. E.g. with
        // a slop of 8 px, dy 12 px while the child can't scroll up starts a TOP drag.
        if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
            mCurrent = SwipyRefreshLayoutDirection.TOP;
            mDragging = true;
        } else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
            mCurrent = SwipyRefreshLayoutDirection.BOTTOM;
            mDragging = true;
        }
        // Returns mDragging rather than whether this call started the drag, so a drag already
        // under way also yields true.
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When refreshing or disabled, the child sees every event, so no pull can start during a
        // refresh.
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // Only the decision to start is made here; once mDragging is true, returning
                    // true takes the rest of the gesture into onTouchEvent.
                    checkDrag(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || getTarget() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                // Claiming the down keeps move events arriving here when no child consumed the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                // A drag can also start here; until it does, the move is swallowed without
                // changing the pull.
                if (!mDragging && !checkDrag(dy)) {
                    return true;
                }
                // The sign is flipped for BOTTOM so a pull away from either edge is positive;
                // moving back past the down point gives a negative value that is clamped to 0.
                float pull = mCurrent == SwipyRefreshLayoutDirection.TOP ? dy : -dy;
                // E.g. at density 2 the trigger is 128 px: a 300 px drag gives 150 px, past the
                // trigger, and a 500 px drag gives 250 px, capped at 192.
                mPull = Math.max(0, Math.min(pull / 2, mTrigger * 1.5f));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
                // mPull ≥ mTrigger means the finger travelled at least twice the trigger.
                // setRefreshing(true) zeroes mPull before the listener runs, so the listener may
                // end the refresh at once.
                if (mDragging && mPull >= mTrigger) {
                    mDragging = false;
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh(mCurrent);
                    }
                    return true;
                }
                // fall through: not pulled far enough
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mPull = 0;
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mRefreshing && mPull <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float barHeight = 4 * density;
        float width = getWidth();
        // During a pull the bar reaches full width at the trigger; e.g. width 1080 at half the
        // trigger gives 540 px, centred from x = 270.
        float shown = mRefreshing ? width : width * Math.min(1f, mPull / mTrigger);
        float left = (width - shown) / 2;
        float top = mCurrent == SwipyRefreshLayoutDirection.BOTTOM ? getHeight() - barHeight : 0;
        // the colours split the bar in equal parts
        float part = shown / mColors.length;
        // E.g. three colours over 540 px paint three 180 px rectangles from left to right.
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            canvas.drawRect(left + part * i, top, left + part * (i + 1), top + barHeight, mPaint);
        }
    }
}
