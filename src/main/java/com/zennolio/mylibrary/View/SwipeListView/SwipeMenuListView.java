/*
 * Wraps any adapter so each row becomes a MenuRow, in which the adapter's view lies over a
 * right-aligned strip of menu buttons. A down records the row under the finger, and a sideways
 * move past the slop becomes a swipe, started in either intercept or onTouchEvent. During a swipe
 * the content slides left by the finger's travel, and on release it snaps fully open or shut. At
 * most one row is remembered as open in mOpenRow; a down on any other row closes it, and so does a
 * tap on a menu item.
 */
package com.zennolio.mylibrary.View.SwipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows open a menu when swiped to the left. Each row is wrapped with its menu
 * (built by the creator); a tap on a menu item calls onMenuItemClick(position, menu, index) and
 * closes the row.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mSwiping;
    /**
     * The row under the last down, or null if the down hit no MenuRow; a swipe only ever moves
     * this row.
     */
    private MenuRow mTouchRow;
    /**
     * Compared with mTouchRow so that a swipe on the open row starts from its open offset.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null, so clearing the adapter works as it does in ListView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // Off any row, pointToPosition gives INVALID_POSITION (-1), so the index is
                // negative and getChildAt returns null; header views are not MenuRows either, so
                // mTouchRow becomes null.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // The open row is closed before ListView sees the down, so a tap on another row
                // both closes the open one and still reaches the tapped row.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        // Moves that don't start a swipe fall through to ListView, so vertical scrolling still
        // works.
        return super.onInterceptTouchEvent(ev);
    }

    /** A move mostly sideways past the touch slop on a row with a menu starts the swipe. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // E.g. with a slop of 16, dx −40 and dy 10 starts a swipe, while dx −40 and dy 50 stays a
        // scroll. Either direction qualifies, so a right swipe on an open row can close it.
        if (mTouchRow != null && mTouchRow.menuWidth() > 0 && Math.abs(dx) > mTouchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mSwiping = true;
            // Stops ancestors from intercepting the rest of the gesture once the swipe has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A swipe can also start here, when ListView itself received the moves; it is then sent a
        // cancel copy so it drops its pressed state and scroll tracking.
        if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping || mTouchRow == null) {
            return super.onTouchEvent(ev);
        }
        // An open row starts from its full menu width, so dragging right, with positive dx, lowers
        // the offset toward closed.
        int start = mTouchRow == mOpenRow ? mTouchRow.menuWidth() : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // E.g. with a 360 px menu and a closed row, dx −200 gives an offset of 200; dx +50
                // on a closed row clamps to 0.
                mTouchRow.setOffset(start - (ev.getX() - mDownX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps at the half-way point: with 360 px of menu, an offset of 200 opens
                // fully and 150 closes.
                boolean open = mTouchRow.getOffset() > mTouchRow.menuWidth() / 2f;
                mTouchRow.setOffset(open ? mTouchRow.menuWidth() : 0);
                // Only this row is tracked as open; any row opened earlier was already closed by
                // the down.
                mOpenRow = open ? mTouchRow : null;
                mSwiping = false;
                break;
        }
        return true;
    }

    /** a row: the adapter's view over its menu, slid left by the offset */
    private class MenuRow extends FrameLayout {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int position;
        SwipeMenuCreator creator;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.background);
                button.setImageDrawable(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER);
                // position is read at tap time, so a recycled row reports its current position,
                // not the one it was built for.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOffset(0);
                        mOpenRow = null;
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        }
                    }
                });
                // Each button is item.width px wide and as tall as the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Added before the content, so the content draws on top and covers the strip until
            // slid away.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // The content's own height is kept, but its width is forced to the row's width.
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.width;
            }
            return width;
        }

        /**
         * Positive when the content is slid left; only the content moves, not the row.
         */
        float getOffset() {
            return -content.getTranslationX();
        }

        void setOffset(float offset) {
            // Clamped to 0..menuWidth, so a row with no items never moves.
            content.setTranslationX(-Math.max(0, Math.min(offset, menuWidth())));
        }
    }

    /** wraps the adapter's rows; the row keeps the content's tag (the view holder) */
    private class MenuAdapter extends android.widget.BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered straight on the inner adapter, so its notifyDataSetChanged
            // reaches the ListView directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = mAdapter.getView(position, row.content, parent);
                // A recycled row is reused only if the inner adapter returned the same content
                // view and the menu came from the current creator; otherwise a new row is built,
                // so a creator set later reaches rows as they are bound again.
                if (content != row.content || row.creator != mMenuCreator) {
                    row = newRow(content);
                }
            } else {
                row = newRow(mAdapter.getView(position, null, parent));
            }
            row.position = position;
            // Recycled rows always come back closed.
            row.setOffset(0);
            row.setTag(row.content.getTag());
            return row;
        }

        private MenuRow newRow(View content) {
            // the creator may be set after the adapter: rows are rebuilt once it is there
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            // The content may still belong to an old MenuRow, and a view can have only one parent,
            // so it is detached first.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            MenuRow row = new MenuRow(content, menu);
            row.creator = mMenuCreator;
            return row;
        }
    }
}
