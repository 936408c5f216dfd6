package com.elvenex.youcai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.Net.task.LoginTask;
import com.elvenex.youcai.server.YoucaiServer;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.View.TabView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start: one replacement server for the whole run, the app pointed
 * at it by its proxy settings, and a way to wait for the app's requests to come back.
 */
public class AppTestSupport {

    private static YoucaiServer server;
    private static ActivityController<MainActivity> main;

    /** Starts the replacement server once and points the app's shared client and the JVM's proxy at it. */
    public static synchronized YoucaiServer server() {
        try {
            if (server == null) {
                server = new YoucaiServer();
                server.start();
                server.setJvmProxy();
            }
            HttpUtil.getClient().setProxy("127.0.0.1", server.port());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or the seconds are up; returns whether it held. */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new user of the server (copy of seeded user 1: balance and points, and with an address, a personal
     * address in the neighbourhood of store 4), logged in through the app's LoginTask, so tests don't share
     * a user's state; no task or event subscriber of an earlier test is left.
     */
    public static UserInfo newUser(boolean withAddress) {
        com.elvenex.youcai.server.ShopApi shop = server().shop();
        String mobile;
        synchronized (shop) {
            JSONObject u = (JSONObject) shop.user(1).clone();
            int uid = 5000 + shop.users.size();
            mobile = "139" + (10000000 + uid);
            shop.users.add(u.fluentPut("Uid", uid).fluentPut("Mobile", mobile).fluentPut("NickName", "用户" + uid));
            if (withAddress) shop.addresses.add(new JSONObject().fluentPut("Id", 9000 + uid).fluentPut("Uid", uid).fluentPut("RegionId", 101)
                    .fluentPut("IsDefault", 1).fluentPut("IsCompany", 0).fluentPut("Alias", "").fluentPut("Consignee", "王五")
                    .fluentPut("Mobile", mobile).fluentPut("Address", "翠苑一区1幢101"));
        }
        final AtomicReference<UserInfo> user = new AtomicReference<UserInfo>();
        // as in a new process: no task of an earlier test left waiting under its name (ITask keeps one
        // task a name), no screen of an earlier test still taking events
        ITask.InitTask(RuntimeEnvironment.getApplication());
        ITask.ClearData();
        ITask.InitTask(RuntimeEnvironment.getApplication());
        try {
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        new LoginTask(RuntimeEnvironment.getApplication(), mobile, "123456", "杭州市") {
            public void success(UserInfo info) {
                user.set(info);
            }

            public void fail() {
            }
        }.exeRequest();
        waitFor(() -> user.get() != null, 10);
        new UserManager(user.get());
        return user.get();
    }

    /**
     * Ends a test's MainActivity as a user leaving the app does (its screens stop taking events, its
     * tasks are dropped), and leaves the task registry ready for the next test.
     */
    public static void close(org.robolectric.android.controller.ActivityController<?> app) {
        if (app == null) return;
        app.pause().stop().destroy();
        ITask.InitTask(RuntimeEnvironment.getApplication());
    }

    /** Waits until a fragment of the type has its view, and gives the newest one. */
    public static <T extends android.support.v4.app.Fragment> T shown(android.support.v4.app.FragmentActivity a, Class<T> type) {
        T found = null;
        long end = System.currentTimeMillis() + 5000;
        while (found == null || found.getView() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + type.getSimpleName());
            waitFor(() -> true, 1);
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /** Waits up to 10 s for the text on the activity's screen. */
    public static boolean shows(Activity a, String text) {
        return waitFor(() -> screenText(a).contains(text), 10);
    }

    /** The texts shown on the activity's screen, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The texts shown in a view (a popup's content, say), one per line. */
    public static String viewText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The popup window that shows the text, once it does (null if none does within 10 s). */
    public static PopupWindow popup(String text) {
        final PopupWindow[] shown = new PopupWindow[1];
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (p != null && p.isShowing() && viewText(p.getContentView()).contains(text)) shown[0] = p;
            return shown[0] != null;
        }, 10);
        return shown[0];
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /**
     * Opens MainActivity logged out, taps the user tab, logs in on the LoginActivity it opens as a user does,
     * and returns the MainActivity the login opens.
     */
    public static MainActivity login(String phone, String password) {
        server();
        closeMain();
        UserManager.setUserInfo();
        ActivityController<MainActivity> firstMain = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity first = firstMain.get();
        tab(first, 3);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null, 5);
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(first).getNextStartedActivity()).setup();
        final LoginActivity login = loginScreen.get();
        ((EditText) login.findViewById(R.id.et_loginphone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_loginpwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(login).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) next[0] = i;
            return next[0] != null;
        }, 10);
        if (next[0] == null) throw new AssertionError("the login opened no MainActivity");
        // the login finished both screens: the system destroys them
        loginScreen.pause().stop().destroy();
        firstMain.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        return main.get();
    }

    /**
     * Destroys the MainActivity that login opened, as leaving the app does, so that its screens leave the
     * shared EventBus (tests run in one JVM).
     */
    public static void closeMain() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }

    /**
     * Taps a button that Util.isFastDoubleClick guards: it takes a tap within a second (wall clock) of the
     * last one it let through, in this test or an earlier one, for a double tap; so that second is waited out.
     */
    public static void tap(View button) {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        button.performClick();
    }

    /** Taps MainActivity's tab at the position (0 home, 1 coupons, 2 cart, 3 user) and runs the switch. */
    public static void tab(MainActivity main, int position) {
        View tabs = main.findViewById(R.id.ivbtn_tabview2);
        while (!(tabs instanceof TabView)) tabs = (View) tabs.getParent(); // a badge may wrap the button
        tabs.findViewWithTag(position).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The last added fragment of the class in the activity, or null. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        return null;
    }

    /** Copies of the server's lists; the Runnable returned puts them back as they were (tests share the server). */
    public static Runnable keep(final JSONArray... lists) {
        final String[] copies = new String[lists.length];
        for (int i = 0; i < lists.length; i++) copies[i] = lists[i].toJSONString();
        return () -> {
            for (int i = 0; i < lists.length; i++) {
                lists[i].clear();
                lists[i].addAll(JSON.parseArray(copies[i]));
            }
        };
    }
}
