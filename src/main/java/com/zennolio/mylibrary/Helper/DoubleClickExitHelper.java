/*
 * Implements press-back-twice to leave. The first back press opens a 2000 ms window and shows a
 * toast. A second press inside that window either sends the task to the background or finishes the
 * activity and ends the process, depending on the mode fixed at construction. The owning activity
 * forwards its onKeyDown here and returns the result.
 */
package com.zennolio.mylibrary.Helper;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zennolio.mylibrary.R;

/**
 * 处理手机上按返回键的操作   2s
 */
public class DoubleClickExitHelper
{
    private final Activity mActivity;
    /**
     * Fixed at construction: true moves the task to the back, false exits for real.
     */
    private boolean MoveBackground;

    private boolean isOnKeyBacking;
    private Toast mBackToast;
    /**
     * Deadline in epoch milliseconds before which a second back press counts. Once set,
     * isOnKeyBacking stays true, so this time check alone decides the outcome.
     */
    private long backTime;

    /**
     * 创建一个默认的模式 - 真实的退出程序
     */
    public DoubleClickExitHelper(Activity activity)
    {
        this(activity, false);
    }

    /**
     * 创建一个双击退出的对象
     * @param isMoveBackground     True  双击后移动到后台     False  真的退出程序
     */
    public DoubleClickExitHelper(Activity activity, boolean isMoveBackground)
    {
        mActivity = activity;
        MoveBackground = isMoveBackground;
    }

    /**
     * 在activity中的 onKeyDown中添加如下代码 即可
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            long currTime = System.currentTimeMillis();
            // Example: a press at 10000 sets backTime to 12000. Another press at 11500 exits, but
            // a press at 12500 counts as a new first press and moves the deadline to 14500.
            if (isOnKeyBacking && backTime > currTime)
            {
                if (MoveBackground)
                {
                    mActivity.moveTaskToBack(true);
                }
                else
                {
                    // The pending toast is cancelled first, so it does not stay on screen once the
                    // activity finishes and the process is killed.
                    if (mBackToast != null)
                    {
                        mBackToast.cancel();
                    }
                    mActivity.finish();
                    System.gc();// 回收
                    System.gc();// 回收
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
            else
            {
                backTime = currTime + 2000;
                isOnKeyBacking = true;
                // The toast is built once, with its message chosen by the mode, and shown again on
                // later first presses.
                if (mBackToast == null)
                {
                    int msg;
                    if (MoveBackground)
                    {
                        msg = R.string.activity_back_click_hide;
                    }
                    else
                    {
                        msg = R.string.activity_back_click_exit;
                    }

                    mBackToast = Toast.makeText(mActivity, msg, 2000);
                }
                mBackToast.show();
            }
            // Back presses are always consumed; any other key returns false so the activity
            // handles it itself.
            return true;
        }
        else
        {
            return false;
        }
    }
}
