// Stand-in for the Alipay SDK (a billing service; no registry serves it). pay() answers unpaid
// ("4000") in Alipay's result format; only a test's own call to setPaid(true) makes it answer
// paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The real PayTask drives a payment through the given activity and returns only when it ends;
     * this stub ignores both the activity and payInfo and answers at once.
     */
    public String pay(String payInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
        }
        return "resultStatus={4000};memo={订单支付失败};result={}";
    }
}
