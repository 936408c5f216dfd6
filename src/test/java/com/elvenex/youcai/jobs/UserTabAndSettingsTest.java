/*
 * Robolectric tests that run the user tab and settings against the in-process server from
 * AppTestSupport.server().shop(). A typical test calls loggedIn, which creates an account with a
 * balance of 12.5 and 30 points, logs in, switches to tab 3 and cancels the update question on
 * each screen. Dialogs are found by answer, which waits for the latest ClearPopup that belongs to
 * the given activity and shows the given text, and then taps one of its buttons. Downloads go
 * through downloadManagerRuns, which stands in for the system downloader. Results that arrive from
 * the network are polled with waitFor. Server data is read and changed only while holding the
 * shop's monitor.
 */
package com.elvenex.youcai.jobs;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvenex.youcai.AppTestSupport;
import com.elvenex.youcai.Entity.UserManager;
import com.elvenex.youcai.R;
import com.elvenex.youcai.common.AppPreference;
import com.elvenex.youcai.server.ShopApi;
import com.elvenex.youcai.ui.activity.LoginActivity;
import com.elvenex.youcai.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.elvenex.youcai.jobs.LoginTest.addUser;
import static com.elvenex.youcai.AppTestSupport.logIn;
import static com.elvenex.youcai.AppTestSupport.loginScreen;
import static com.elvenex.youcai.AppTestSupport.tab;
import static com.elvenex.youcai.AppTestSupport.tap;
import static com.elvenex.youcai.AppTestSupport.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the user tab and its settings — personal info and avatar, version update, feedback, about, cache, share, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserTabAndSettingsTest {

    @Rule
    public final TestRule fresh = AppTestSupport.freshStart();

    /**
     * This runs when JUnit constructs the test instance, which is before the fresh rule wraps the
     * test.
     */
    private final ShopApi shop = AppTestSupport.server().shop();

    /** The device's gallery: answers a picked image's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static because Robolectric instantiates the provider itself, so the path
         * cannot be passed in; it must be set before the app resolves a picked URI.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same one-row cursor whatever its URI, projection or selection, so
         * any image URI resolves to path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update change nothing and report null or 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private JSONObject user(String mobile) {
        // The monitor is reentrant, so callers that already hold shop can use this helper.
        synchronized (shop) {
            return shop.userByMobile(mobile);
        }
    }

    private MainActivity loggedIn(String mobile) {
        // addUser comes from LoginTest; 12.5 is the balance the user tab must later show.
        addUser(mobile, "pw1234", 12.5);
        synchronized (shop) {
            // PayCredits is set after creation, and the user tab must show it as "30".
            user(mobile).put("PayCredits", 30);
        }
        LoginActivity login = loginScreen();
        // the first screen's update question is answered before the login, as a user would
        answer(MainActivity.Instance, "发现新版本！", R.id.clear_shopping_card_popup_cancel);
        // logIn returns the main screen shown after the login, which is a different activity from
        // MainActivity.Instance answered above.
        MainActivity main = logIn(login, mobile, "pw1234");
        tab(main, 3);
        // Cancel is chosen so that no APK download is queued, which would change the count that
        // downloads() returns.
        answer(main, "发现新版本！", R.id.clear_shopping_card_popup_cancel);
        return main;
    }

    private static void toast(String text) {
        // The expected text doubles as the failure message; AppTestSupport defines the unit of the
        // limit of 10.
        assertTrue(text, AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The ClearPopup on the activity's screen: checks its question and taps its submit button. */
    private static void confirm(Activity a, String question) {
        answer(a, question, R.id.clear_shopping_card_popup_submit);
    }

    /** Waits for the activity's ClearPopup asking the question and taps one of its buttons. */
    private static void answer(Activity a, String question, int button) {
        // The message's context must be this activity, so an old popup with the same question that
        // belongs to another screen does not match.
        assertTrue(question, AppTestSupport.waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TextView message = p == null ? null : (TextView) p.getContentView().findViewById(R.id.clear_shopping_card_popup_message);
            return message != null && p.isShowing() && message.getContext() == a && question.equals(message.getText().toString());
        }, 10));
        // The latest popup is looked up again after the wait; the tap reaches the matched popup as
        // long as no newer one appeared in between.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
        // Idling 500 ms lets the work posted by the click run before the caller checks anything.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The system's download service: fetches the request's URL (through the proxy setting) into its destination and broadcasts the completion. */
    private static void downloadManagerRuns(long id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's ShadowDownloadManager only records enqueued requests and downloads
        // nothing, so this method does the fetch.
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The shadow numbers requests from 0 in enqueue order, so the request count before an
        // enqueue is that request's id (a first download is 0).
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(id));
        File file = new File(request.getDestination().getPath());
        // Without mkdirs, a destination in a folder that does not exist yet would make Files.write
        // throw.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(file.toPath(), readAll(in));
        }
        // The extra carries the id so that the app's receiver can recognise its own download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reading stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static int downloads() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void userTabShowsServerDataAndPersonInfoAndAvatarAreSavedOnServer() throws Exception {
        MainActivity main = loggedIn("15822220001");
        // Balance and points come from an asynchronous server reply, so they are polled rather
        // than read at once.
        assertTrue(AppTestSupport.waitFor(() -> "12.5".equals(text(main, R.id.tv_mymoney)), 10));
        assertTrue(AppTestSupport.waitFor(() -> "30".equals(text(main, R.id.tv_mypoints)), 10));
        assertEquals("n15822220001", text(main, R.id.tv_userfragmentname));
        // The phone is shown with its middle four digits hidden: 15822220001 becomes 158****0001.
        assertEquals("158****0001", text(main, R.id.tv_userfragmentphone));
        tap(main.findViewById(R.id.layout_contactus));
        PopupWindow tel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The contact popup must show the lxwmNum value from the server's seed data.
        assertEquals(shop.seed.getString("lxwmNum"), ((TextView) tel.getContentView().findViewById(R.id.tv_tel)).getText().toString());
        tel.dismiss();

        tap(main.findViewById(R.id.iv_useravatar));
        EditText nick = (EditText) main.findViewById(R.id.person_center_nickname);
        assertEquals("n15822220001", nick.getText().toString());

        // the avatar: picked in the gallery, handed back as the activity result, uploaded raw
        File png = File.createTempFile("avatar", ".png");
        // The bytes are a PNG signature followed by arbitrary bytes, compared byte for byte later
        // to show that the upload is the raw file.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), bytes);
        Gallery.path = png.getAbsolutePath();
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Gallery.class));
        main.findViewById(R.id.person_center_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers the result to onActivityResult with the request code of the
        // recorded pick; the number 7 in the URI is ignored by Gallery.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        toast("上传成功");
        String avatar = null;
        synchronized (shop) {
            // The uploaded path must begin with /Upload/User/ followed by the user's Uid; if
            // several match, the last one iterated is kept.
            for (String path : shop.files.keySet()) if (path.startsWith("/Upload/User/" + user("15822220001").getString("Uid"))) avatar = path;
        }
        assertNotNull(avatar);
        assertArrayEquals(bytes, shop.file(avatar));

        nick.setText("Cai Lover");
        main.findViewById(R.id.person_center_save).performClick();
        toast("保存成功");
        synchronized (shop) {
            // Saving must send the edited nickname and the avatar path that the upload returned.
            assertEquals("Cai Lover", user("15822220001").getString("NickName"));
            assertEquals(avatar, user("15822220001").getString("Avatar"));
        }
        // the user tab asks the server again and shows the new name
        assertTrue(AppTestSupport.waitFor(() -> "Cai Lover".equals(text(main, R.id.tv_userfragmentname)), 10));
    }

    @Test
    public void newVersionIsDownloadedFromServerAndHandedToInstaller() throws Exception {
        // This main is built without a login; the update question appears on the user tab anyway.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 3);
        confirm(main, "发现新版本！");
        assertEquals(1, downloads());
        // One request was queued in this test, so its id is 0.
        downloadManagerRuns(0);
        installerGetsServersApk(main);
    }

    @Test
    public void withoutTheSystemDownloadManagerTheAppFetchesTheApkItself() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ShadowContextImpl) Shadow.extract(main.getBaseContext())).removeSystemService(Context.DOWNLOAD_SERVICE);
        tab(main, 3);
        confirm(main, "发现新版本！");
        toast("app更新中!");
        installerGetsServersApk(main);
    }

    /** Waits for the installer to be started on the downloaded file, which holds the server's APK. */
    private void installerGetsServersApk(MainActivity main) throws Exception {
        // A one-element array is used because the lambda may only capture effectively final
        // locals.
        Intent[] install = new Intent[1];
        assertTrue("the installer is started", AppTestSupport.waitFor(() -> {
            // Each poll drains all started intents and keeps the last VIEW one; any other started
            // intents are thrown away.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            return install[0] != null;
        }, 10));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().getPath().endsWith("youcai.apk"));
        // The installed file must match the server's /download/youcai.apk exactly.
        assertArrayEquals(shop.file("/download/youcai.apk"), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void settingsUpdateCheckCacheAboutFeedbackAndShare() throws Exception {
        MainActivity main = loggedIn("15822220002");
        tap(main.findViewById(R.id.layout_setting));
        // 检查更新: the server's newer version shows the label; the download is refused at install, unsigned
        View label = main.findViewById(R.id.setting_check_exist_new_version);
        // The label only appears once the server's version reply has arrived.
        assertTrue(AppTestSupport.waitFor(() -> label.getVisibility() == View.VISIBLE, 10));
        // By the numbering above, before is also the id of the request this tap queues.
        int before = downloads();
        tap(main.findViewById(R.id.setting_check_update));
        assertEquals(before + 1, downloads());
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The completion receiver exists only after the enqueue, and it is gone again once it has
        // handled the completion.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
        downloadManagerRuns(before);
        // the completion reached the receiver (it unregisters itself there), which started no installer
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(done));
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));

        tap(main.findViewById(R.id.settting_clear_image));
        confirm(main, "确认清除图片缓存吗?");
        toast("清除成功");
        // After clearing, the cache size label is empty.
        assertEquals("", text(main, R.id.img_cache_tv));

        tap(main.findViewById(R.id.setting_share_App));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.iv_sharewechat).performClick();
        // Choosing WeChat must dismiss the share popup.
        assertFalse(share.isShowing());

        tap(main.findViewById(R.id.setting_about_we));
        assertEquals("版本号1.0", text(main, R.id.about_version));
        // Back returns to settings, and idling lets that transaction run before the next tap.
        main.onBackPressed();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        tap(main.findViewById(R.id.setting_option_back));
        View send = main.findViewById(R.id.option_BackBtn);
        // The send checks the content first and the phone second, each with its own toast, and
        // only then submits.
        tap(send);
        toast("反馈意见不能为空");
        type(main, R.id.option_edit_content, "菜很新鲜");
        tap(send);
        toast("联系电话不能为空");
        type(main, R.id.option_edit_telphoneNum, "15822220002");
        tap(send);
        toast("提交成功");
        synchronized (shop) {
            // Feedback is appended on the server, so the last entry is this submission.
            JSONObject last = shop.feedback.getJSONObject(shop.feedback.size() - 1);
            assertEquals("菜很新鲜", last.getString("Description"));
            assertEquals(user("15822220002").getIntValue("Uid"), last.getIntValue("Uid"));
        }
    }

    @Test
    public void logoutSticksAcrossARestart() {
        MainActivity main = loggedIn("15822220003");
        tap(main.findViewById(R.id.layout_setting));
        tap(main.findViewById(R.id.exit_login));
        confirm(main, "确认退出吗?");
        // Right after logout the in-memory uid is "" and auto-login is switched off.
        assertEquals("", UserManager.getUserInfo().uid);
        assertFalse(AppPreference.isUseAutoLogin(main));
        Intent next = null;
        // Only the last started intent is kept, and it must be the login screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) next = i;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // a restart: the process's memory is gone, the preferences stay
        AppTestSupport.restart();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // no login with the blanked fields: home goes on as logged out
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(again).contains("+请选择小区"), 10));
        // After the restart uid is null rather than the "" set at logout, which shows the
        // in-memory user was rebuilt and not restored from the blanked fields.
        assertTrue(UserManager.getUserInfo().uid == null);
        tab(again, 3);
        // A logged-out user tab shows the login/register layout.
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_loginorregister).getVisibility());
    }
}
