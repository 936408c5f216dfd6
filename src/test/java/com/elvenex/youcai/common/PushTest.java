package com.elvenex.youcai.common;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elvenex.youcai.ui.activity.PushMessageActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushedClientIdIsKeptAndAMessageOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app);
        PushManager.getInstance().deliverClientId("cid-7");
        PushManager.getInstance().deliverMessage("今日特价".getBytes());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("cid-7", Util.getClientID(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("今日特价", started.getStringExtra("pushMessage"));
    }
}
