/*
 * Checks the shake-for-a-prize screen: an accelerometer is added to Robolectric's sensor manager,
 * accelerations are sent to the screen's listeners, and each shake that counts asks the test
 * server for the next prize. The server counts shakes per user and day in shop.shakes, keyed by
 * user id and today's date, and the screen shows how many of the three are left. Prize popups lead
 * to the points or coupon screens; when no shakes are left the screen sends no request and,
 * reopened, registers no listener.
 */
package com.elvenex.youcai.jobs;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.R;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.Fragment.CouponFragment;
import com.elvenex.youcai.ui.Fragment.IntegralFragment;
import com.elvenex.youcai.ui.Fragment.ShakeFragment;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shake for a prize, three times a day. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * Set in setUp; main is filled on the first openShake so one test logs in only once.
     */
    private ShopApi shop;
    private MainActivity main;
    private Sensor accelerometer;
    private String today;

    @Before
    public void setUp() {
        shop = AppTestSupport.server().shop();
        // Seeds user 1's account and coupons as the account and coupon tests do, so user 1 starts
        // at 500 points and one more coupon makes 当前(3).
        AccountTest.userOneAccount(shop);
        CouponsTest.userOneCoupons(shop);
        // Same key form as the server's shakes map: user id, a colon, and the local date as
        // yyyy-MM-dd.
        today = "1:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // the device has an accelerometer
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registered before the screen opens, so the shake screen finds an accelerometer when it
        // asks the sensor manager.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    private TextView openShake(String shown) {
        // Logs in on the first call only; later calls reopen the shake screen in the same session.
        if (main == null) main = AppTestSupport.login("13800000001", "123456");
        AppTestSupport.tap(main.findViewById(R.id.ibtn_shakebtn));
        AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, ShakeFragment.class) != null, 5);
        TextView count = (TextView) AppTestSupport.fragment(main, ShakeFragment.class).getView().findViewById(R.id.user_count);
        // The count text comes from the server, so the wait ends only once it equals the expected
        // text.
        assertTrue(AppTestSupport.waitFor(() -> shown.equals(count.getText().toString()), 10));
        return count;
    }

    /** Moves the phone with the acceleration (m/s² on the y axis) and lets the 2 s animation run. */
    private void move(float y) {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Sends one event with only the y axis set, then gives the main looper two seconds for the
        // animation and the prize request.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, y, 0f}).build());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void shakesGiveTheServersPrizes() {
        // the prizes in turn: 20 points, a 5 yuan coupon, nothing
        TextView count = openShake("今日可摇3次");
        // 9.8 m/s² is about gravity alone and must not count; 25 does.
        move(9.8f); // a tilt is no shake
        assertEquals("今日可摇3次", count.getText().toString());

        move(25f);
        PopupWindow popup = AppTestSupport.popup("恭喜您,获得20积分!");
        // 500 seeded points plus the 20-point prize.
        assertEquals(520, shop.user(1).getIntValue("PayCredits"));
        assertEquals("今日剩余2次", count.getText().toString());
        popup.getContentView().findViewById(R.id.back_main).performClick(); // 查看积分
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, IntegralFragment.class) != null
                && AppTestSupport.viewText(AppTestSupport.fragment(main, IntegralFragment.class).getView()).contains("摇一摇"), 10));
        assertEquals("520", ((TextView) AppTestSupport.fragment(main, IntegralFragment.class).getView()
                .findViewById(R.id.integral_layout_integral_count)).getText().toString());
        // Closes the points screen so the shake screen is on top for the next move.
        main.CloseFragment();

        int coupons = shop.coupons.size();
        move(25f);
        popup = AppTestSupport.popup("恭喜您,获得5元优惠券!");
        assertEquals(coupons + 1, shop.coupons.size());
        popup.getContentView().findViewById(R.id.back_main).performClick(); // 查看优惠券
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.fragment(main, CouponFragment.class) != null
                && AppTestSupport.viewText(AppTestSupport.fragment(main, CouponFragment.class).getView()).contains("当前(3)"), 10));
        // Two shakes are on record for user 1 today.
        assertEquals(Integer.valueOf(2), shop.shakes.get(today));
    }

    @Test
    public void theLastShakeOfTheDayAndNoMore() {
        // The day's count and shakesServed are both set to 2, as if two shakes had been served, so
        // the screen opens with one left.
        shop.shakes.put(today, 2);
        shop.shakesServed = 2;
        TextView count = openShake("今日可摇1次");
        move(25f);
        assertNotNull(AppTestSupport.popup("摇一摇次数已用完~"));
        assertEquals("今日剩余0次", count.getText().toString());
        assertEquals(Integer.valueOf(3), shop.shakes.get(today));

        // With no shakes left the screen sends no request, so the server's count stays at 3.
        move(25f); // no shakes left: no request
        assertEquals(Integer.valueOf(3), shop.shakes.get(today));
        main.CloseFragment();
        openShake("今日可摇0次");
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // Reopened with no shakes left, the screen registers no sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
