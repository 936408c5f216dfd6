package com.elvenex.youcai.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.elvenex.youcai.Entity.PayStatus;
import com.elvenex.youcai.pay.PayResult;
import com.elvenex.youcai.wxapi.WXPayEntryActivity;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    public static class Statuses {
        final List<Integer> got = new ArrayList<Integer>();

        public void onEvent(PayStatus status) {
            got.add(status.mStatus);
        }
    }

    private final Statuses statuses = new Statuses();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(statuses);
        PayTask.setPaid(false);
    }

    private String alipay(Activity activity) throws InterruptedException {
        final String[] result = new String[1];
        ZhifubaoUtil util = new ZhifubaoUtil(activity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    result[0] = new PayResult((String) msg.obj).getResultStatus();
                }
            }
        }, "order_7");
        util.pay(util.getOrderInfo("有菜订单", "有菜订单", "12.5"));
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestPays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("4000", alipay(activity));
        PayTask.setPaid(true);
        assertEquals("9000", alipay(activity));
    }

    @Test
    public void wechatPayFailsWithoutWeChatAndTheCallbackMapsItsAnswer() {
        EventBus.getDefault().register(statuses);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WeiXinPayUtil(activity, 12.5, "商品", "7").Pay();
        shadowOf(Looper.getMainLooper()).idle();

        int[] answers = {0, -2, -1};
        for (int errCode : answers) {
            Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode);
            WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
            assertTrue(callback.isFinishing());
        }
        assertEquals("[2, 1, 2, 2]", statuses.got.toString());
    }
}
