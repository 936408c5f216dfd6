/*
 * A RelativeLayout the user can swipe right and let go of to dismiss, and which can also be opened
 * or closed by animation. Only a down close to the left edge starts a drag. Moves then push the
 * content right through a negative scrollX. Lifting the finger starts a Scroller run that either
 * finishes the exit or returns the content to zero. Each draw calls computeScroll, which advances
 * the Scroller and, after a completed close, reports through HideListener.Hide. Once
 * setOpenInterceptTouchFunction is called, onInterceptTouchEvent steals downs in a wider strip
 * from the children.
 */
package com.zennolio.mylibrary.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SlideRelativeLayout extends RelativeLayout {

    /** 屏幕宽 */
    private int mScreenWidth = 0;
    /** 屏幕高 */
    private int mScreenHeigh = 0;
    /** 记录按下时手指的X坐标 */
    private int mLastDownX = 0;

    /** 当前手指的X坐标 */
    private int mCurryX;
    /** 相对按下时X坐标的偏移量 */
    private int mDelX;
    /**
     * The one Scroller behind the release, open and close animations; computeScroll reads its
     * position on each draw.
     */
    private Scroller mScroller;
    private boolean mCloseFlag = false;
    private HideListener mListener;
    /**
     * Tracks whether the last computeScroll found an animation still running; the no-argument
     * closeSmoothScroll does nothing while it is true.
     */
    private boolean scrolling;

    /**
     * Only setOpenInterceptTouchFunction sets this, and nothing clears it.
     */
    private boolean IsUseInterceptTouchFunction;
    private boolean InterceptTouch;
    private int InterceptWidth;

    public SlideRelativeLayout(Context context) {
        super(context);
        setupView();
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public static SlideRelativeLayout CreateView(Context context) {
        SlideRelativeLayout view = new SlideRelativeLayout(context);
        return view;
    }

    @SuppressLint("NewApi")
    private void setupView() {
        mScroller = new Scroller(getContext());

        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenHeigh = dm.heightPixels;
        mScreenWidth = dm.widthPixels;

        // The strip is 15% of the screen width, against a tenth in onTouchEvent; at 720 px that is
        // 108 against 72, so downs in between are taken only with interception on.
        InterceptWidth=(int) (mScreenWidth*0.15);
    }

    public void startBounceAnim(int startX, int dX, int duration) {
        mScroller.startScroll(startX, 0, dX, 0, duration);
        // Invalidating leads to a draw, and the draw's computeScroll call is what actually
        // advances the scroll.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 手指按下
                mLastDownX = (int) event.getX();
                // Only a down in the leftmost tenth of the screen, or one taken from the children,
                // is consumed, which keeps MOVE and UP coming to this view.
                if (mLastDownX < mScreenWidth / 10 || InterceptTouch) {// 表示想出来
                    return true;
                } else {// 表示屏蔽按下事件
                    break;
                }

            case MotionEvent.ACTION_MOVE:// 滑动
                mCurryX = (int) event.getX();
                mDelX = mCurryX - mLastDownX;

                if (mDelX > 0) {
                    // Scrolling to -mDelX shows the content moved right by the drag distance; a
                    // drag to the left leaves it in place.
                    scrollTo(-mDelX, 0);// 向右滑动
                }

                break;

            case MotionEvent.ACTION_UP:// 抬起手指
                mCurryX = (int) event.getX();
                mDelX = mCurryX - mLastDownX;

                if (mDelX <= 0) {
                    break;
                }

                // Duration is a share of one second equal to the remaining distance to full exit:
                // width 720 and scrollX -360 give 500 ms; bouncing back reuses it.
                int time = (int) ((((float) mScreenWidth + getScrollX()) / (mScreenWidth)) * 1000);
                if (Math.abs(mDelX) > mScreenWidth / 2) {// 表示成功的关闭了

                    // The target is scrollX -mScreenWidth, with the content wholly past the right
                    // edge.
                    startBounceAnim(getScrollX(), -(mScreenWidth + getScrollX()),
                            time);

                    mCloseFlag = true;
                } else {// 否则就弹回去
                    startBounceAnim(getScrollX(), -getScrollX(), time);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {

        if (mScroller.computeScrollOffset()) {
            scrolling = true;
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requesting another draw keeps computeScroll running until the scroller reports it
            // has finished.
            postInvalidate();
        } else {// 完成
            scrolling = false;
            if (mCloseFlag&&mListener != null) {
                mListener.Hide();
            }

        }
    }

    public void setHideListener(HideListener listener) {
        this.mListener = listener;
    }

    /**
     * 关闭滑动侧边
     */
    public void closeSmoothScroll() {
        if (!scrolling) {
            closeSmoothScroll(1000);
        }
    }

    /**
     * 开启滑动侧边
     */
    public void openSmoothScroll() {
        openSmoothScroll(1000);
    }

    /**
     * 关闭滑动侧边
     */
    public void closeSmoothScroll(int time) {
        this.mCloseFlag = true;
        this.startBounceAnim(0, -mScreenWidth, time);
    }

    /**
     * 开启滑动侧边
     */
    public void openSmoothScroll(int time) {
        this.mCloseFlag = false;
        // Starting at scrollX +mScreenWidth puts the content off the left edge, so it slides in
        // rightwards to 0.
        this.scrollTo(mScreenWidth, 0);
        this.startBounceAnim(mScreenWidth, -mScreenWidth, time);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result=false;
        if(IsUseInterceptTouchFunction)
        {
            int action=ev.getAction();
            switch(action)
            {
                case MotionEvent.ACTION_DOWN:
                    if (ev.getX()<InterceptWidth) {
                        InterceptTouch=true;
                    }else
                    {
                        InterceptTouch=false;
                    }
                    break;
            }

            // Once a down is intercepted, the whole gesture goes to this view's onTouchEvent
            // instead of the children.
            if (InterceptTouch||super.onInterceptTouchEvent(ev)) {
                result= true;
            }
        }else
        {
            result= super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    public void setOpenInterceptTouchFunction() {
        IsUseInterceptTouchFunction = true;
    }
    

}
