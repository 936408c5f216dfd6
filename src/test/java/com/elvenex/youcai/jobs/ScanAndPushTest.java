/*
 * Checks how scanned QR texts are routed and how push messages reach the app. scan taps the home
 * scan icon, takes the capture intent Robolectric recorded, builds that activity and feeds a
 * decoded text straight into handleDecode. The text's type and id parameters choose the target:
 * type 1 opens a product with the cart bar, type 2 a product without it, type 0 a package screen,
 * and a text of another form only raises an error toast. The push test delivers a client id during
 * login and a message afterwards through the push manager.
 */
package com.elvenex.youcai.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.ui.Fragment.FamliyInfoFragment;
import com.elvenex.youcai.ui.Fragment.ProductdetailsFragment;
import com.elvenex.youcai.ui.activity.CaptureActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.elvenex.youcai.ui.activity.PushMessageActivity;
import com.igexin.sdk.PushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned QR text opens a product or package from the home tab's scan icon; a push message. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndPushTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /** Taps the home tab's scan icon and has the scanner read the text in the capture screen it opens. */
    private static void scan(MainActivity main, String text) {
        main.findViewById(R.id.main_scan).performClick();
        // Robolectric only records the started intent, so the capture screen is built from it by
        // hand; after handleDecode it must be finishing.
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        screen.handleDecode(text);
        assertTrue(screen.isFinishing());
    }

    private static String shown(MainActivity main, int id) {
        View v = AppTestSupport.top(main).getView().findViewById(id);
        // Hidden views read as the empty string, so a wait on a name passes only once the name is
        // visible.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    @Test
    public void scannedTextsOpenTheProductOrThePackageFromTheServer() {
        ActivityController<MainActivity> c = HomeTabTest.openHome("13800000001", "123456");
        MainActivity main = c.get();
        // Index 4, the fifth seeded product, is the one the id=5 scan is expected to show.
        String apple = AppTestSupport.server().shop().products.getJSONObject(4).getString("Name");

        // type=1 with id 5 opens product details with the add-to-cart bar visible.
        scan(main, "Http://www.baidu.com?type=1&id=5");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.top(main) instanceof ProductdetailsFragment
                && apple.equals(shown(main, R.id.tv_pdetailsname)), 10));
        View bar = AppTestSupport.top(main).getView().findViewById(R.id.layout_addtocartbutton);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // type=2 with id 2 opens details named 菠菜, with the bar not visible.
        scan(main, "Http://www.baidu.com?type=2&id=2");
        assertTrue(AppTestSupport.waitFor(() -> "菠菜".equals(shown(main, R.id.tv_pdetailsname)), 10));
        bar = AppTestSupport.top(main).getView().findViewById(R.id.layout_addtocartbutton);
        assertTrue(bar.getVisibility() != View.VISIBLE);

        // type=0 with id 7 opens the family package screen, whose text names the package.
        scan(main, "Http://www.baidu.com?type=0&id=7");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.top(main) instanceof FamliyInfoFragment
                && AppTestSupport.screenText(main).contains("三口之家套餐"), 10));
    }

    @Test
    public void aTextOfAnotherFormShowsTheErrorAndOpensNothing() {
        ActivityController<MainActivity> c = HomeTabTest.openHome("13800000001", "123456");
        MainActivity main = c.get();
        // Comparing the fragment count before and after shows the bad text added no screen.
        int before = main.getSupportFragmentManager().getFragments().size();
        scan(main, "ycd_5");
        assertTrue(AppTestSupport.waitFor(() -> "您扫描的商品二维码有误!".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertEquals(before, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void thePushedClientIdGoesWithTheLoginAndAMessageShowsInItsScreen() {
        // The client id is delivered while home opens and the main looper is idled so it is
        // handled; the login sends it, and the server keeps it as the user's ClientId.
        ActivityController<MainActivity> c = HomeTabTest.openHome("13800000001", "123456",
                () -> {
                    PushManager.getInstance().deliverClientId("cid-42");
                    shadowOf(Looper.getMainLooper()).idle();
                });
        assertEquals("cid-42", AppTestSupport.server().shop().userByMobile("13800000001").getString("ClientId"));

        PushManager.getInstance().deliverMessage("西红柿今日特价1.99元".getBytes());
        AppTestSupport.waitFor(() -> false, 0);
        // The message starts PushMessageActivity from the application, so its intent is taken from
        // the application's shadow and built by hand; the screen shows the text and its button
        // finishes it.
        Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PushMessageActivity.class, message).setup().get();
        assertEquals("西红柿今日特价1.99元", ((TextView) screen.findViewById(R.id.push_text)).getText().toString());
        screen.findViewById(R.id.push_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
