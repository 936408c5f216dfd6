/*
 * Drives the app's launch in one test. It starts the local server, creates SplashActivity, gives
 * it window focus, runs two seconds of its delayed posts and then follows the intent it started.
 * If that intent leads to the guide, the test jumps to the pager's last page, presses the button
 * there and follows again. It then lets MainActivity's delayed work and requests finish before
 * printing the shown screen's texts.
 */
package com.elvenex.youcai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.elvenex.youcai.ui.activity.GudioViewActivity;
import com.elvenex.youcai.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part under Robolectric. Starts the replacement server, points the app at it,
 * launches the launcher SplashActivity, runs its delayed start, follows to the activity it opens and
 * prints that activity and the texts on its screen. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Window focus is delivered explicitly before the delayed posts are run.
        splash.get().onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Pops the intent the splash started; if the splash started none, next is null and the
        // print below throws.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("SplashActivity opened " + next.getComponent().getClassName());
        Activity shown = open(next);
        if (shown instanceof GudioViewActivity) {
            // a first run: the guide's last page has the button that goes on to MainActivity
            ViewPager pager = (ViewPager) shown.findViewById(R.id.v4_viewpager);
            // The last page has index count − 1; idling the looper next lets the pager settle
            // before the click.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            shown.findViewById(R.id.quick_btn).performClick();
            next = shadowOf(shown).getNextStartedActivity();
            System.out.println("GudioViewActivity opened " + next.getComponent().getClassName());
            shown = open(next);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // MainActivity's delayed categories request
        // A condition that is never true makes waitFor simply run the main looper for the full 5
        // seconds.
        AppTestSupport.waitFor(() -> false, 5);
        System.out.println("== " + shown.getClass().getSimpleName() + " ==");
        System.out.println(AppTestSupport.screenText(shown));
    }

    /**
     * Loads the activity class named by the intent's component and passes the intent along, so its
     * extras arrive; setup runs create through resume.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }
}
