/*
 * Robolectric tests that drive MainActivity against the in-process ShopApi server to add
 * addresses, set the default, delete one, and show the O2O store of the user's address. Each test
 * calls start to create a server user, with or without an address, and launch the activity. It
 * then taps through the address screens and polls the server's address array through addresses()
 * until the expected change lands. Every read or write of that array locks on shop, because the
 * app's requests change it while the test reads.
 */
package com.elvenex.youcai.jobs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.AddAddressFragment;
import com.elvenex.youcai.ui.Fragment.AddressFragment;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.elvenex.youcai.AppTestSupport.screenText;
import static com.elvenex.youcai.AppTestSupport.shown;
import static com.elvenex.youcai.AppTestSupport.shows;
import static com.elvenex.youcai.AppTestSupport.tap;
import static com.elvenex.youcai.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: added from the home title and from the list, the list with default and delete; the O2O store. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * Wraps every test in this class in the rule that AppTestSupport.freshStart builds.
     */
    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * The server's own data. The tests read it to check what the app posted, and write to it to
     * seed rows the app has not made.
     */
    private final ShopApi shop = AppTestSupport.server().shop();
    private ActivityController<MainActivity> app;
    private MainActivity main;
    /**
     * Server id of the user made by start. addresses() filters on it, so rows of users from other
     * tests never count.
     */
    private int uid;

    /**
     * The user is created before the activity is set up, so setup already runs with that user in
     * place. parseInt throws if newUser returns an id that is not numeric.
     */
    private void start(boolean withAddress) {
        uid = Integer.parseInt(AppTestSupport.newUser(withAddress).uid);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
    }

    /**
     * Copies this user's rows in server order while holding the shop lock. The list is new, but
     * its elements are the server's own JSONObjects, so a later change on the server shows through
     * an element the test already holds.
     */
    private List<JSONObject> addresses() {
        List<JSONObject> l = new java.util.ArrayList<JSONObject>();
        synchronized (shop) {
            for (Object a : shop.addresses) if (((JSONObject) a).getIntValue("Uid") == uid) l.add((JSONObject) a);
        }
        return l;
    }

    /** Opens a row of the user tab. */
    private void userTab(int row) {
        // The row views exist only once the user tab has been laid out, so the lookup is polled
        // before the tap.
        AppTestSupport.tab(main, 3);
        assertTrue(waitFor(() -> main.findViewById(row) != null, 5));
        tap(main.findViewById(row));
    }

    /**
     * performItemClick with a null view still sends the position to the grid's item listener,
     * which is all the address form reads here.
     */
    private void tapGrid(View root, int grid, int position) {
        GridView g = (GridView) root.findViewById(grid);
        g.performItemClick(null, position, 0);
        waitFor(() -> true, 1);
    }

    @Test
    public void addressAddedFromHomeTitleIsOnServerShownAtHomeAndListed() {
        // No saved address, so the title starts with the prompt to pick a neighbourhood.
        start(false);
        assertTrue(shows(main, "+请选择小区"));
        tap(main.findViewById(R.id.main_title));
        View add = shown(main, AddAddressFragment.class).getView();
        assertTrue(shows(main, "文新小区"));
        tapGrid(add, R.id.country_grid_add_address_fragment, 1); // 滨江区 has no shops: not taken
        // Position 0 of the second grid is the neighbourhood. The next assertion shows it was
        // copied into the form's name field.
        tapGrid(add, R.id.u_z_add_address_fragment, 0);
        assertEquals("文新小区", ((TextView) add.findViewById(R.id.village_name_add_address_fragment)).getText().toString());
        tap(add.findViewById(R.id.define_add_address_fragment));
        assertTrue(waitFor(() -> addresses().size() == 1, 10));
        // 102 is the region that HomeTabTest also writes to an address to make the home title read
        // 文新小区.
        assertEquals(102, addresses().get(0).getIntValue("RegionId"));
        // the home tab takes the posted AddressValue: its neighbourhood in the title, the store's products
        assertTrue(waitFor(() -> "文新小区".equals(((TextView) main.findViewById(R.id.main_title)).getText().toString()), 10));
        assertTrue(shows(main, "热门菜品"));
        userTab(R.id.layout_myuserusualaddress);
        shown(main, AddressFragment.class);
        assertTrue(shows(main, "有菜啊"));
    }

    /**
     * Asserts the text is on screen first, so the list has rows before the scan. Only rows
     * currently laid out are searched, so a row scrolled off screen ends in the AssertionError.
     */
    private View addressRow(String address) {
        assertTrue(address, shows(main, address));
        ListView list = (ListView) shown(main, AddressFragment.class).getView().findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_address_value_address)).getText().toString().equals(address)) return row;
        }
        throw new AssertionError("no row " + address);
    }

    @Test
    public void listSetsTheDefaultAndDeletesOnTheServer() {
        start(true);
        synchronized (shop) {
            // The second address is written straight to the server as not default. Its Id is 8000
            // + uid (uid 7 gives 8007), so each user's extra row gets its own id.
            shop.addresses.add(new JSONObject().fluentPut("Id", 8000 + uid).fluentPut("Uid", uid).fluentPut("RegionId", 102)
                    .fluentPut("IsDefault", 0).fluentPut("IsCompany", 0).fluentPut("Alias", "").fluentPut("Consignee", "赵六")
                    .fluentPut("Mobile", "13912345678").fluentPut("Address", "文新小区2幢302"));
        }
        // first is the address newUser made and second the one just added. Both are live server
        // objects, so the polls below see the app's changes.
        JSONObject first = addresses().get(0), second = addresses().get(1);
        userTab(R.id.layout_myuserusualaddress);
        tap(addressRow("文新小区2幢302").findViewById(R.id.item_address_value_set_default));
        // Making the added address the default must also clear the flag on the old one.
        assertTrue(waitFor(() -> second.getIntValue("IsDefault") == 1, 10));
        assertEquals(0, first.getIntValue("IsDefault"));
        AppTestSupport.settle(); // the new default reloads the list
        tap(addressRow("翠苑一区1幢101").findViewById(R.id.item_address_value_delete));
        assertTrue(waitFor(() -> addresses().size() == 1, 10));
        // Same object as second: only the deleted row is gone and the kept one is not replaced.
        assertEquals(second, addresses().get(0));
        assertTrue(waitFor(() -> !screenText(main).contains("翠苑一区1幢101"), 5));
    }

    @Test
    public void companyAddressFromTheListNeedsTheBusinessName() {
        start(true);
        userTab(R.id.layout_myuserusualaddress);
        assertTrue(shows(main, "翠苑一区1幢101"));
        tap(main.findViewById(R.id.btn_toaddaddress));
        // btn_toaddaddress opens a popup instead of the form. The company box is checked before
        // submit so the form opens in company mode.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.checkcompany_address_add_popup).performClick();
        popup.findViewById(R.id.address_add_popup_submit).performClick();
        View add = shown(main, AddAddressFragment.class).getView();
        TextView village = (TextView) add.findViewById(R.id.village_name_add_address_fragment);
        // The neighbourhood is filled in by the form itself, so the test waits for it before
        // typing.
        assertTrue(waitFor(() -> "翠苑一区".equals(village.getText().toString()), 10));
        ((TextView) add.findViewById(R.id.name_add_address_fragnebt)).setText("钱七");
        ((TextView) add.findViewById(R.id.mobile_add_address_fragment)).setText("13987654321");
        ((TextView) add.findViewById(R.id.address_add_address_fragment)).setText("文三路100号");
        tap(add.findViewById(R.id.define_add_address_fragment));
        // With the business name empty, the form refuses with a toast and posts nothing, so the
        // server still holds one address.
        assertTrue(waitFor(() -> "请填写企业全称".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(1, addresses().size());
        ((TextView) add.findViewById(R.id.business_address_add_address_fragment)).setText("有菜科技");
        tap(add.findViewById(R.id.define_add_address_fragment));
        assertTrue(waitFor(() -> addresses().size() == 2, 10));
        // Index 1 holds the new row because addresses() keeps server order and the server appends.
        JSONObject company = addresses().get(1);
        assertEquals(1, company.getIntValue("IsCompany"));
        assertEquals("有菜科技", company.getString("Alias"));
        assertEquals("钱七", company.getString("Consignee"));
        // the list takes the posted AddressValue and loads again
        assertTrue(shows(main, "文三路100号"));
    }

    @Test
    public void o2oStoreOfTheAddressIsShown() {
        start(true);
        // Waiting for the title first makes sure the user's address has loaded before the store
        // row is opened.
        assertTrue(waitFor(() -> "翠苑一区".equals(((TextView) main.findViewById(R.id.main_title)).getText().toString()), 10));
        userTab(R.id.layout_myuserO2Oexperiencestore);
        assertTrue(shows(main, "有菜西湖体验店"));
        String screen = screenText(main);
        assertTrue(screen, screen.contains("西湖区文三路1号"));
        assertTrue(screen, screen.contains("0571-88880004"));
    }
}
