package com.zennolio.mylibrary;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolio.mylibrary.View.RefreshView.RefreshLayout;
import com.zennolio.mylibrary.View.RefreshView.SwipyRefreshLayoutDirection;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenu;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenuCreator;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenuItem;
import com.zennolio.mylibrary.View.SwipeListView.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WidgetsTest {

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50; i++) rows.add("row " + i);
        return rows;
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshLayoutRefreshesFromTheEdgeItIsPulledAtAndOnlyInItsDirection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_refresh, null);
        activity.setContentView(root);
        RefreshLayout layout = (RefreshLayout) root.findViewById(R.id.refreshlayout);
        ListView list = (ListView) root.findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows()));
        final List<SwipyRefreshLayoutDirection> calls = new ArrayList<>();
        layout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                calls.add(direction);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        layout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        drag(layout, 100, 50, 100, 450);           // pulled down at the top
        layout.setRefreshing(false);
        drag(layout, 100, 450, 100, 50);            // pushed up while the list is not at its end
        layout.setRefreshing(false);
        list.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 100, 450, 100, 50);            // pulled up at the end
        layout.setRefreshing(false);
        assertEquals(Arrays.asList(SwipyRefreshLayoutDirection.TOP, SwipyRefreshLayoutDirection.BOTTOM), calls);

        layout.setDirection(SwipyRefreshLayoutDirection.TOP);
        drag(layout, 100, 450, 100, 50);            // the bottom pull is not allowed now
        assertEquals(2, calls.size());
    }

    @Test
    public void swipedRowShowsItsMenuAndATapReportsPositionAndIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuListView list = new SwipeMenuListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows()));
        // set after the adapter, as the app does
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(list.getContext());
                item.setBackground(R.color.refersh_bar_color);
                item.setWidth(90);
                menu.addMenuItem(item);
            }
        });
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup row = (ViewGroup) list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        drag(list, 250, y, 50, y);
        View content = row.getChildAt(1);
        assertEquals(-90f, content.getTranslationX(), 0.01f);

        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(2, clicked[0]);
        assertEquals(0, clicked[1]);
        assertEquals(0f, content.getTranslationX(), 0.01f);
    }
}
