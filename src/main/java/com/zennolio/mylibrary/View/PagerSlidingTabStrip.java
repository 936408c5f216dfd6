/*
 * Tab strip for a ViewPager, scrollable horizontally. notifyDataSetChanged creates one TextView
 * per page from the adapter's titles. The page listener from setViewPager keeps mSelected in step
 * with the pager and scrolls the selected tab toward the centre. updateTabs recolours the titles
 * and triggers onDraw, which paints a 3dp block under the selected tab.
 */
package com.zennolio.mylibrary.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a ViewPager, one per page; the selected tab has a sliding block under it
 * and takes its colour. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private int mSelected;
    private int mSlidingBlockColor = Color.parseColor("#00ABE3");
    private int mTextNormalColor = Color.parseColor("#5B5B5B");

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the strip's width when the tabs are narrower, so
        // the weighted tabs share it evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; this is needed for the block to be painted.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelected = position;
                updateTabs();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // This centres the tab. Example: strip width 400 and a tab at left 600 that is
                    // 100 wide give a scroll of 600 - 150 = 450.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        // The tabs are built immediately, so the pager should have its adapter set before this is
        // called, or notifyDataSetChanged must be called again afterwards.
        notifyDataSetChanged();
    }

    /** rebuilds the tabs from the pager adapter's titles */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so calling this again after the adapter changes does not
        // duplicate them.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // This syncs with the pager's current page, since no page-selected event fires for the
        // initial page.
        mSelected = mPager.getCurrentItem();
        updateTabs();
    }

    public void setSlidingBlockColor(int color) {
        mSlidingBlockColor = color;
        updateTabs();
    }

    public void setTextNormalColor(int color) {
        mTextNormalColor = color;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mSelected ? mSlidingBlockColor : mTextNormalColor);
        }
        // invalidate is needed because the block's position and colour are drawn in onDraw, not
        // held by a child view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mSelected can point past the tabs, for example before any are built; getChildAt then
        // returns null and no block is drawn.
        View tab = mTabsContainer.getChildAt(mSelected);
        if (tab == null) {
            return;
        }
        float height = 3 * getResources().getDisplayMetrics().density;
        mPaint.setColor(mSlidingBlockColor);
        // The tab's left and right are in scroll-content coordinates, which the canvas uses here,
        // so the block stays under the tab while the strip scrolls.
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
    }
}
