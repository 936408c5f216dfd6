/*
 * Keeps one static loading dialog for the whole process, with a count of the shows not yet matched
 * by a dismiss. Every show builds a fresh dialog, replacing any that is showing, and increments
 * the count. dismiss decrements it and hides only at 0, while ShowCountZero forces both back to
 * rest.
 */
package com.zennolio.mylibrary.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示框。Shows nest: each showLoadingMessage is matched by one dismiss, and the dialog goes
 * away when the count is back at 0 (ShowCountZero resets it). The context is an Activity.
 */
public class SimpleHUD {
    /**
     * Holds the latest dialog, and through it its Activity, until hide clears the field.
     */
    private static Dialog dialog;
    private static int showCount;

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        showCount++;
        Activity activity = (Activity) context;
        // A second show closes the old dialog to show the new message, while the count still
        // records both calls.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        layout.addView(text);
        dialog.setContentView(layout);
        // A transparent window background lets only the translucent black layout show, without the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        // Keeps extra dismiss calls from driving the count negative; e.g. two shows then three
        // dismisses go 2→1, then 1→0 and hide, and the third stays at 0 and calls hide, which does
        // nothing with no dialog.
        if (showCount > 0) {
            showCount--;
        }
        if (showCount == 0) {
            hide();
        }
    }

    public static void ShowCountZero() {
        showCount = 0;
        hide();
    }

    private static void hide() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
