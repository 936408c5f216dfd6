/*
 * Robolectric tests of MainActivity's cart tab against the in-process server, with static helpers
 * that CheckoutTest reuses. openLoggedIn must run first: it rewrites uid 1's server cart, starts
 * home and stores the activity and ShopApi in the static fields main and shop, which every other
 * helper reads. click performs a click and then requires AppTestSupport.settle to succeed, so each
 * step sees the finished result. top finds the visible fragment, and find, text and row look up
 * views inside it. Popup confirmations are read and accepted through confirmPopup.
 */
package com.elvenex.youcai.jobs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.MainScrollFragment;
import com.elvenex.youcai.ui.Fragment.PayFragment;
import com.elvenex.youcai.ui.Fragment.ShoppingCardFragment;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab (tab 2 of MainActivity) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    /**
     * Every test in this class runs under the rule built by AppTestSupport.freshStart.
     */
    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * Static so CheckoutTest can reuse the helpers; they are valid only after openLoggedIn has set
     * them in the current test.
     */
    static MainActivity main;
    static ShopApi shop;

    /** Logs uid 1 in through the home tab's auto-login, with the given cart lines {Id, ProductId, Num, IsSelect} on the server. */
    static MainActivity openLoggedIn(int[]... lines) {
        shop = AppTestSupport.server().shop();
        // The server's cart is changed while holding the ShopApi's lock, as every read of it in
        // these helpers does.
        synchronized (shop) {
            // Removes only uid 1's lines, leaving other users' lines. Each int[] then becomes a
            // cart line with IsCompany 0, laid out as Id, ProductId, Num and IsSelect.
            shop.cart.removeAll(shop.cartOf(1));
            for (int[] l : lines)
                shop.cart.add(new JSONObject().fluentPut("Id", l[0]).fluentPut("Uid", 1).fluentPut("ProductId", l[1])
                        .fluentPut("Num", l[2]).fluentPut("IsSelect", l[3]).fluentPut("IsCompany", 0));
        }
        // Home is started only after the cart is seeded, so the auto-login and later loads see
        // these lines.
        return main = AppTestSupport.home();
    }

    static void settle() {
        // settle must report success; otherwise the test fails at the step that left work pending.
        assertTrue(AppTestSupport.settle());
    }

    static void click(View v) {
        v.performClick();
        // Every helper that clicks waits here, so the next assertion reads the state after the
        // click has been handled.
        settle();
    }

    /** The fragment on top: the last one added that is not a hidden tab. */
    static Fragment top() {
        List<Fragment> l = main.getSupportFragmentManager().getFragments();
        // Scans from the last fragment backwards for the first one not hidden. The loop has no
        // other exit, so if every fragment is hidden the index reaches -1 and get throws.
        for (int i = l.size() - 1; ; i--) if (!l.get(i).isHidden()) return l.get(i);
    }

    static View find(int id) {
        return top().getView().findViewById(id);
    }

    static PopupWindow popup() {
        // The most recent PopupWindow the Robolectric application shadow has seen, which may be an
        // old one that is already dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The popup's message, after which its confirm button is tapped. */
    static String confirmPopup() {
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        String msg = ((TextView) p.getContentView().findViewById(R.id.clear_shopping_card_popup_message)).getText().toString();
        // The message is read before confirming, because the confirm click is expected to dismiss
        // the popup.
        click(p.getContentView().findViewById(R.id.clear_shopping_card_popup_submit));
        return msg;
    }

    static String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    static View row(int i) {
        // A visible child of the cart list; the index counts on-screen rows, not adapter
        // positions.
        return ((ListView) find(R.id.shopping_card_fragment_layout_listview)).getChildAt(i);
    }

    /**
     * Returns uid 1's server cart line with this Id, or null once it has been deleted.
     */
    static JSONObject line(int id) {
        synchronized (shop) {
            for (JSONObject c : shop.cartOf(1)) if (c.getIntValue("Id") == id) return c;
        }
        return null;
    }

    static void openCart() {
        // Tab 3 must bring ShoppingCardFragment to the top.
        click(main.findViewById(R.id.ivbtn_tabview3));
        assertTrue(top() instanceof ShoppingCardFragment);
    }

    @Test
    public void listChangeDeleteClearAndPay() {
        openLoggedIn(new int[]{7101, 1, 2, 1}, new int[]{7102, 2, 1, 0});
        openCart();
        // Only the selected line counts toward the money: 2 × ¥2.50 = ¥5.00. The select-all label
        // shows 3.
        assertEquals("¥5.00", text(R.id.shopping_card_fragment_layout_money_count));
        assertEquals("全选(3)", text(R.id.shopping_card_fragment_layout_shopping_count));
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.ivbtn_tabview3).getParent()).getChildAt(1);
        // The badge sits next to the tab button in the same parent. It sums every line, selected
        // or not: 2 + 1 = 3.
        assertEquals("3", badge.getText().toString());

        // one more of the first line, and the second line selected
        click(row(0).findViewById(R.id.shopping_card_fragment_listview_item_add));
        click(row(1).findViewById(R.id.shopping_card_fragment_listview_item_check));
        assertEquals("¥11.30", text(R.id.shopping_card_fragment_layout_money_count));
        // The badge follows the quantity change at once: 3 + 1 = 4.
        assertEquals("4", badge.getText().toString());

        // pay opens checkout with the selected lines; its back returns to the cart
        click(find(R.id.shopping_card_fragment_layout_pay));
        assertTrue(top() instanceof PayFragment);
        // action_back in checkout must return to the cart, not to home.
        click(find(R.id.action_back));
        assertTrue(top() instanceof ShoppingCardFragment);

        // the swipe menu's delete asks, then drops the line on the server
        click(((ViewGroup) ((ViewGroup) row(1)).getChildAt(0)).getChildAt(0));
        assertEquals("是否要删除?", confirmPopup());
        assertNull(line(7102));
        assertEquals("¥7.50", text(R.id.shopping_card_fragment_layout_money_count));

        // leaving the tab sends the quantity; coming back lists what the server has
        click(main.findViewById(R.id.ivbtn_tabview2));
        // The changed quantity reaches the server only when the tab is left, so it is checked
        // after switching to tab 2.
        assertEquals(3, line(7101).getIntValue("Num"));
        openCart();
        assertEquals("3", ((TextView) row(0).findViewById(R.id.shopping_card_fragment_listview_item_count)).getText().toString());

        // clear asks, empties the server's cart, shows the empty stub and hides the badge
        for (View v : top().getView().getTouchables())
            if (v instanceof Button && "清空".contentEquals(((Button) v).getText())) click(v);
        // The clear button is found by its label among the touchables and must ask before emptying
        // the server cart.
        assertEquals("是否要清空购物车?", confirmPopup());
        assertTrue(shop.cartOf(1).isEmpty());
        // A null badge background stands for the hidden badge once the cart is empty.
        assertNull(badge.getBackground());
        View buy = find(R.id.shopping_card_empty_buy);
        assertTrue(buy.isShown());
        click(buy);
        assertTrue(top() instanceof MainScrollFragment);
    }

    @Test
    public void saleItemStopsAtOne() {
        openLoggedIn(new int[]{7201, 6, 1, 1});
        openCart();
        click(row(0).findViewById(R.id.shopping_card_fragment_listview_item_add));
        // The add is refused with a popup, and the money stays at the single price of ¥1.99.
        assertEquals("特价菜限购一件", ((TextView) popup().getContentView().findViewById(R.id.clear_shopping_card_popup_message)).getText().toString());
        assertEquals("¥1.99", text(R.id.shopping_card_fragment_layout_money_count));
    }
}
