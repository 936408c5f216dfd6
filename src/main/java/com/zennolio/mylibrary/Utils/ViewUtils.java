/*
 * Static view helpers: dp conversion, visibility, measuring, and detaching a view from its parent.
 * There are list-height helpers that measure every adapter row to size a ListView to its content,
 * optionally capped. setEditTextRectDrawable builds a state-dependent underline background from
 * RectDrawable.
 */
package com.zennolio.mylibrary.Utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennolio.mylibrary.View.Drawable.RectDrawable;

/**
 * View 辅助
 */
public class ViewUtils {

    /** dp 转 px */
    public static int DIP2PX(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 状态栏高度 (px) */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen; 0 is returned then.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void HideView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void ShowView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** 测量后的高度 */
    public static int getViewHeight(View view) {
        // UNSPECIFIED specs let the view take its natural size, ignoring parent limits. This can
        // be used before the view has been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void removeSelfFromParent(View view) {
        // A view without a parent, or a null view, is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** 按内容设置高度，最多 maxHeight dp */
    public static void setListViewMaxHeight(ListView listView, int maxHeight) {
        // Example: 10 rows of 48px with 1px dividers give 489px. With maxHeight 200 at density 2
        // the cap is 400px, so the height becomes 400.
        int height = getListContentHeight(listView);
        int max = DIP2PX(listView.getContext(), maxHeight);
        setHeight(listView, Math.min(height, max));
    }

    /** 高度 = 各行高度 + 分割线 + extra */
    public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
        // extra is in pixels and is added unconverted.
        setHeight(listView, getListContentHeight(listView) + extra);
    }

    private static int getListContentHeight(ListView listView) {
        // This is the widget ListAdapter, not the library's own ListAdapter class.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Once the list has a width, rows are measured AT_MOST that width so text wraps as it will
        // on screen. Before layout, the width is unbounded.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each row is inflated fresh with no convertView, so this cost grows with the adapter
            // count.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. Example: 3 rows of 40px with a 2px divider give 120 +
        // 2*2 = 124.
        if (count > 1) {
            height += listView.getDividerHeight() * (count - 1);
        }
        return height;
    }

    private static void setHeight(ListView listView, int height) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            // A list with no LayoutParams yet gets match-parent width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        // setLayoutParams is what triggers a new layout with the changed height.
        listView.setLayoutParams(params);
    }

    /** 输入框下划线：获得焦点时用 focused，否则用 normal */
    public static void setEditTextRectDrawable(EditText editText, RectDrawable.RectDrawableInfo normal, RectDrawable.RectDrawableInfo focused) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the focused entry must come
        // before the empty set, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_focused}, new RectDrawable(focused));
        drawable.addState(new int[]{}, new RectDrawable(normal));
        editText.setBackground(drawable);
    }
}
