/*
 * Shared harness for the Robolectric tests. It starts one YoucaiServer lazily and keeps it for the
 * JVM, and routes the app's HTTP client to it through a single-thread CountingPool whose requests
 * counter lets settle tell when replies are in. The waiting helpers poll while idling the main
 * looper. freshStart's rule brackets each test: reset closes earlier screens, wipes the app's
 * static state by reflection and restores the server's seed data, and after the test closeAll
 * settles and destroys the screens. The remaining helpers drive the UI as a user would, through
 * text scans of the view tree, tab and button clicks, and login flows.
 */
package com.elvenex.youcai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.elvenex.youcai.Entity.Manager.AddressManager;
import com.elvenex.youcai.Entity.UserInfo;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.Net.HandlerResponse401Code;
import com.elvenex.youcai.Net.HttpUtil;
import com.elvenex.youcai.Net.HttpVerifty;
import com.elvenex.youcai.Net.task.ITask;
import com.elvenex.youcai.Net.task.LoginTask;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.common.Util;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.server.YoucaiServer;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;
import com.zennolio.mylibrary.View.TabView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests and the start: one replacement server for the whole run, the app pointed
 * at it by its proxy settings, and a way to wait for the app's requests to come back.
 */
public class AppTestSupport {

    /**
     * One instance for the JVM, created and read only under server()'s synchronization.
     */
    private static YoucaiServer server;

    /** Starts the replacement server once and points the app's shared client and the JVM's proxy at it. */
    public static synchronized YoucaiServer server() {
        try {
            if (server == null) {
                server = new YoucaiServer();
                server.start();
                server.setJvmProxy();
                // Installed only with the first server, so the counter covers every request of the
                // run.
                HttpUtil.getClient().setThreadPool(new CountingPool());
            }
            // Set on every call, not only at first start, so each caller leaves the client pointed
            // at the server's port.
            HttpUtil.getClient().setProxy("127.0.0.1", server.port());
            return server;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or the seconds are up; returns whether it held. */
    public static boolean waitFor(Callable<Boolean> condition, int seconds) {
        // The deadline is wall time; the looper is idled at least once even with 0 seconds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null from the condition counts as false.
                if (Boolean.TRUE.equals(condition.call())) return true;
                // The condition is checked before the deadline, so one that becomes true in the
                // last pass still yields true.
                if (System.currentTimeMillis() > end) return false;
                // The sleep gives background threads, such as the CountingPool worker, time to run
                // and post their replies.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new user of the server (copy of seeded user 1: balance and points, and with an address, a personal
     * address in the neighbourhood of store 4), logged in through the app's LoginTask, so tests don't share
     * a user's state.
     */
    public static UserInfo newUser(boolean withAddress) {
        ShopApi shop = server().shop();
        String mobile;
        // Locking shop makes the size read and both adds one step with respect to other code that
        // locks it, such as resetServer.
        synchronized (shop) {
            // Cloning user 1 keeps its fields; the identity fields are then overwritten.
            JSONObject u = (JSONObject) shop.user(1).clone();
            // The uid grows with the list; e.g. with 3 users the uid is 5003 and the number after
            // 139 is 10005003.
            int uid = 5000 + shop.users.size();
            mobile = "139" + (10000000 + uid);
            shop.users.add(u.fluentPut("Uid", uid).fluentPut("Mobile", mobile).fluentPut("NickName", "用户" + uid));
            if (withAddress) shop.addresses.add(new JSONObject().fluentPut("Id", 9000 + uid).fluentPut("Uid", uid).fluentPut("RegionId", 101)
                    .fluentPut("IsDefault", 1).fluentPut("IsCompany", 0).fluentPut("Alias", "").fluentPut("Consignee", "王五")
                    .fluentPut("Mobile", mobile).fluentPut("Address", "翠苑一区1幢101"));
        }
        final AtomicReference<UserInfo> user = new AtomicReference<UserInfo>();
        // Logs in through the app's own LoginTask; success puts the info in the AtomicReference
        // read by the wait below, and fail leaves it null.
        new LoginTask(RuntimeEnvironment.getApplication(), mobile, "123456", "杭州市") {
            public void success(UserInfo info) {
                user.set(info);
            }

            public void fail() {
            }
        }.exeRequest();
        // If login doesn't succeed within 10 s, user.get() stays null and that null is passed on
        // below.
        waitFor(() -> user.get() != null, 10);
        new UserManager(user.get());
        return user.get();
    }

    /** Waits until a fragment of the type has its view, and gives the newest one. */
    public static <T extends Fragment> T shown(android.support.v4.app.FragmentActivity a, Class<T> type) {
        T found = null;
        long end = System.currentTimeMillis() + 5000;
        // Loops until the last matching fragment in list order has a view; found is overwritten on
        // each pass, so the latest match wins.
        while (found == null || found.getView() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + type.getSimpleName());
            // With a condition that is already true, waitFor idles the looper once and returns at
            // once.
            waitFor(() -> true, 1);
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found = type.cast(f);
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
            // Only the latest popup is checked, so an older popup with the text is missed once
            // another has been shown.
            if (p != null && p.isShowing() && viewText(p.getContentView()).contains(text)) shown[0] = p;
            return shown[0] != null;
        }, 10);
        return shown[0];
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that isn't VISIBLE is skipped with its whole subtree, so texts under an INVISIBLE
        // or GONE parent are left out.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so no blank lines appear; buttons and edit texts are TextViews
        // and are included.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Put in every job test: {@code @Rule public final TestRule fresh = AppTestSupport.freshStart();} */
    public static TestRule freshStart() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                closeAll();
            }
        };
    }

    /**
     * Filled by the lifecycle callbacks registered in restart: every created and not yet destroyed
     * activity in creation order, and the resumed ones, so destroy can take each one down from its
     * current state.
     */
    private static final Set<Activity> opened = new LinkedHashSet<Activity>(), resumed = new HashSet<Activity>();
    /**
     * Robolectric makes a new Application for each test, so the callbacks are registered again
     * whenever it changes.
     */
    private static Application watched;

    /** Leaves the app and the server as a fresh start would (tests share one JVM and one server). */
    public static void reset() {
        // restart closes the screens and lets their requests finish before resetServer restores
        // the data those requests could change.
        restart();
        resetServer();
    }

    /**
     * Closes the screens and leaves the app's static state as a new process would: no task waiting for its
     * answer, nobody on the event bus, nobody logged in, no manager's data, no tap let through lately, no
     * Digest state. The preferences and the server stay.
     */
    public static void restart() {
        // Makes sure the server and proxy exist before closeAll lets the screens' requests run.
        server();
        closeAll();
        try {
            // With the default instance dropped, the next getDefault builds a new bus with no
            // subscribers.
            blank(de.greenrobot.event.EventBus.class, "defaultInstance");
            ITask.InitTask(RuntimeEnvironment.getApplication());
            ITask.ClearData();
            ITask.InitTask(RuntimeEnvironment.getApplication());
            new UserManager(null);
            blank(AddressManager.class, "Intance", "addressValue", "companyaddressValue");
            // With null names, blank clears every static non-final field of each class; the names
            // are relative to the app's package.
            for (String c : new String[]{"Entity.ShoppingCardManager", "Entity.dingcaiCache", "Entity.OneKeyDingCaiCarManager",
                    "Entity.CouponManager", "Entity.ReceiveTimeManager", "Entity.Manager.AdvertManager",
                    "Entity.Manager.ShipManager", "Entity.Manager.DistributionManager", "Entity.Manager.GoodProductManager",
                    "Entity.Manager.ReceverAddressManager", "Entity.Manager.OneKeyCategoryManager", "common.ACache",
                    "ui.activity.MainActivity", "common.Util"})
                blank(Class.forName("com.elvenex.youcai." + c), null);
            blank(com.zennolio.mylibrary.Activity.BaseActivity.class, "fragments", "cacheFragments");
            Field digest = HandlerResponse401Code.class.getDeclaredField("sHttpVerifty");
            digest.setAccessible(true);
            // A new HttpVerifty replaces the held one, and the class's static SIndex is then set
            // to zero.
            digest.set(null, new HttpVerifty());
            blank(HttpVerifty.class, "SIndex");
            Field nc = HttpUtil.class.getDeclaredField("nonceCount");
            nc.setAccessible(true);
            nc.setInt(null, 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PayTask.setPaid(false);
        // Registers only once per application object, so the callbacks are not stacked on it.
        if (watched == RuntimeEnvironment.getApplication()) return;
        watched = RuntimeEnvironment.getApplication();
        watched.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) { resumed.remove(a); }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { opened.remove(a); }
        });
    }

    /** Sets the class's named static fields (all its non-final ones for null) to null/0, or empties them. */
    private static void blank(Class<?> c, String... names) throws ReflectiveOperationException {
        for (Field f : c.getDeclaredFields()) {
            // Skips non-static fields, and also final fields when names is null or fields not
            // named when names is given; a named final field is processed, which works when it
            // holds a Map or Collection emptied in place.
            if (!Modifier.isStatic(f.getModifiers()) || (names == null ? Modifier.isFinal(f.getModifiers())
                    : !Arrays.asList(names).contains(f.getName()))) continue;
            f.setAccessible(true);
            Object v = f.get(null);
            // Containers are emptied in place, so the field keeps the same instance; any other
            // value becomes false, zero or null according to its type.
            if (v instanceof Map) ((Map<?, ?>) v).clear();
            else if (v instanceof Collection) ((Collection<?>) v).clear();
            else if (f.getType() == boolean.class) f.setBoolean(null, false);
            else if (f.getType().isPrimitive()) f.set(null, f.getType() == long.class ? (Object) 0L : (Object) 0);
            else f.set(null, null);
        }
    }

    /** Puts the server's lists and records back to its seed. */
    public static void resetServer() {
        // A new ShopApi supplies the seed values, while the live object keeps its identity, so the
        // running server sees the restored data.
        ShopApi shop = server().shop(), fresh = new ShopApi();
        synchronized (shop) {
            for (String k : fresh.seed.keySet()) {
                Object now = shop.seed.get(k), seed = fresh.seed.get(k);
                // Arrays are refilled in place, so any reference to them sees the seed data; other
                // entries are replaced by the fresh object's values.
                if (now instanceof JSONArray) {
                    ((JSONArray) now).clear();
                    ((JSONArray) now).addAll((JSONArray) seed);
                } else shop.seed.put(k, seed);
            }
            // These collections have no seed and are simply emptied.
            for (Collection<?> c : Arrays.asList(shop.cart, shop.orders, shop.reviews, shop.feedback, shop.praises)) c.clear();
            shop.sms.clear();
            shop.shakes.clear();
            shop.files.clear();
            shop.files.putAll(fresh.files);
            shop.shakesServed = 0;
            try {
                Field id = ShopApi.class.getDeclaredField("nextId");
                id.setAccessible(true);
                // nextId is private, so it is copied from the fresh instance by reflection, and
                // ids handed out after a reset match those of a first run.
                id.set(shop, id.get(fresh));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the requests of the test's screens come back, then destroys the screens and lets what that sent come back. */
    public static void closeAll() {
        // The first settle lets replies to the test's own requests arrive while their screens
        // still exist.
        settle();
        destroy(false);
        ITask.InitTask(RuntimeEnvironment.getApplication()); // a destroyed MainActivity drops the registry
        // The second settle runs whatever the destruction posted or sent.
        settle();
    }

    /**
     * Runs the main looper, with its delayed posts (a tab's Entey comes 100 ms after the switch), until no
     * request of the shared client is under way and nothing is queued; returns whether that came.
     */
    public static boolean settle() {
        return waitFor(() -> {
            // Each pass advances the looper clock by 200 ms, so delayed posts run; idling alone
            // would run only what is already due.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            // Both must hold in the same pass; a request still queued behind the running one keeps
            // requests above 0.
            return requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        }, 20);
    }

    /** Destroys the open activities (only those that finished, for finishing), as the system does. */
    private static void destroy(boolean finishing) {
        try {
            // ActivityController's constructor isn't public, so it is called by reflection to wrap
            // an activity that already exists.
            Constructor<?> make = ActivityController.class.getDeclaredConstructor(Activity.class, Intent.class);
            make.setAccessible(true);
            Field attached = ComponentController.class.getDeclaredField("attached");
            attached.setAccessible(true);
            // Iterates over a copy because the destroy callback removes entries from opened.
            for (Activity a : new ArrayList<Activity>(opened)) {
                // With finishing set, only activities that called finish are taken down and the
                // rest stay open.
                if (finishing && !a.isFinishing()) continue;
                ActivityController<?> c = (ActivityController<?>) make.newInstance(a, a.getIntent());
                attached.setBoolean(c, true); // the test's own controller attached it
                // Only resumed activities are paused first, so the lifecycle steps keep a valid
                // order.
                if (resumed.contains(a)) c.pause();
                c.stop().destroy();
                opened.remove(a);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Requests of the shared client handed to its pool and not yet run to the end (their answers are then queued). */
    public static final AtomicInteger requests = new AtomicInteger();

    /**
     * The shared client's pool: one request at a time, in the order sent, so that answers come back in that
     * order. A task is dropped while one of its name waits for its answer, so with requests run side by side
     * which answer a screen gets would rest on which the server happened to finish first.
     */
    static class CountingPool extends ThreadPoolExecutor {
        CountingPool() {
            // One core thread, one maximum thread and an unbounded queue, so tasks run strictly
            // one after another in the order they were sent.
            super(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }

        @Override
        public void execute(Runnable r) {
            // Counted before the handover, so settle never sees 0 between execute and the start of
            // the task.
            requests.incrementAndGet();
            super.execute(r);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // ThreadPoolExecutor calls afterExecute even when the task throws, so the count always
            // comes back down.
            requests.decrementAndGet();
        }
    }

    /** Starts MainActivity logged out, opens the user tab and follows to the LoginActivity it opens. */
    public static LoginActivity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assert below checks that tab 3, tapped while logged out, started LoginActivity.
        tab(main, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types phone and password and taps the login button. */
    public static void tapLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.et_loginphone, phone);
        type(login, R.id.et_loginpwd, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in and returns the MainActivity the login opens; the screens the login finished go first, as on a device. */
    public static MainActivity logIn(LoginActivity login, String phone, String password) {
        tapLogin(login, phone, password);
        // The login screen finishing is taken as the sign that the login reply was handled.
        assertTrue(waitFor(login::isFinishing, 10));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only the finished screens, such as this login, are taken down before the next
        // MainActivity is built.
        destroy(true);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Logs in from the user tab's login screen, as a user does, and returns the MainActivity the login opens. */
    public static MainActivity login(String phone, String password) {
        return logIn(loginScreen(), phone, password);
    }

    /** MainActivity after the saved login of user 1 has run and the home lists for its store have come. */
    public static MainActivity home() {
        AppPreference.setUserInfo(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView hot = (RecyclerView) a.findViewById(R.id.recycler_mainmain);
        assertTrue(waitFor(() -> screenText(a).contains("翠苑一区") && hot.getChildCount() > 0, 10));
        return a;
    }

    /**
     * Taps a button that Util.isFastDoubleClick guards (it drops a tap within a second of the last one it let
     * through) as a user does after a pause, and runs what the tap posts.
     */
    public static void tap(View button) {
        try {
            Field last = Util.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // MIN_VALUE/2 puts the last tap far in the past while keeping now − last from
            // overflowing, as it would with Long.MIN_VALUE.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        button.performClick();
        // Half a second of looper time runs what the click posted, including short delays.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Taps MainActivity's tab at the position (0 home, 1 coupons, 2 cart, 3 user) and runs the switch. */
    public static void tab(MainActivity main, int position) {
        View tabs = main.findViewById(R.id.ivbtn_tabview2);
        while (!(tabs instanceof TabView)) tabs = (View) tabs.getParent(); // a badge may wrap the button
        tabs.findViewWithTag(position).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The last added fragment of the class in the activity, or null. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        // Scans from the end so the most recently added instance wins.
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i))) return type.cast(all.get(i));
        return null;
    }

    /** The fragment on top of the activity once it is of the class and has its view. */
    public static <T extends Fragment> T waitTop(MainActivity a, Class<T> c) {
        // The class's simple name serves as the failure message.
        assertTrue(c.getSimpleName(), waitFor(() -> c.isInstance(top(a)) && top(a).getView() != null, 5));
        return c.cast(top(a));
    }

    public static Fragment top(MainActivity a) {
        List<Fragment> l = a.getSupportFragmentManager().getFragments();
        // The last entry of the list is taken as the top; with no fragments, get(-1) throws.
        return l.get(l.size() - 1);
    }
}
