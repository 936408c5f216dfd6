/*
 * Routes Android logcat output through one static instance that holds an absLogConfig. Each level
 * method writes only when the config's DEBUG flag is true and the tag is in its ShowList.
 * InitLogUtils must run before any logging call, because the level methods read Instance.config
 * directly. The Click variants add one stack frame, taken from the current thread's trace, in
 * front of the message and then pass it through the same checks.
 */
package com.zennolio.mylibrary.Utils.Log;

import android.util.Log;

public class LogUtils {
    private absLogConfig config;
    private LogUtils(absLogConfig config){
        this.config = config;
    }

    private static LogUtils Instance;

    /**
     * 需要先初始化日志配置信息
     * @param config
     */
    public static void InitLogUtils(absLogConfig config){
        // Only the first call takes effect, and any config passed in later calls is ignored.
        if(Instance == null){
            Instance = new LogUtils(config);
        }
    }
    private static StackTraceElement getCurrentStackTraceElement() {
        // The fixed index counts frames from getStackTrace itself, so adding or removing a wrapper
        // method between the caller and this method changes which frame is reported.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String getContent(StackTraceElement trace) {
        return trace.toString();
    }

    public static void D(String tag, String msg)
    {
        // Requires InitLogUtils to have run first, because Instance is still null until then.
        if(!Instance.config.DEBUG)
            return;
        if(!Instance.config.ShowList.contains(tag))
            return;
        Log.d(tag, msg);
    }

    /**
     * 点击的的Log
     * @param tag
     * @param msg
     */
    public static void DClick(String tag, String msg){
        D(tag,getStackTraceInfo(msg));
    }

    public static void I(String tag, String msg)
    {
        if(!Instance.config.DEBUG)
            return;
        if(!Instance.config.ShowList.contains(tag))
            return;
        Log.i(tag, msg);
    }

    /**
     * 点击的的Log
     * @param tag
     * @param msg
     */
    public static void IClick(String tag, String msg){
        I(tag,getStackTraceInfo(msg));
    }

    public static void W(String tag, String msg)
    {
        if(!Instance.config.DEBUG)
            return;
        if(!Instance.config.ShowList.contains(tag))
            return;
        Log.w(tag, msg);
    }

    /**
     * 点击的的Log
     * @param tag
     * @param msg
     */
    public static void WClick(String tag, String msg){
        W(tag,getStackTraceInfo(msg));
    }

    public static void E(String tag, String msg)
    {
        if(!Instance.config.DEBUG)
            return;
        if(!Instance.config.ShowList.contains(tag))
            return;
        Log.e(tag, msg);
    }

    /**
     * 点击的的Log
     * @param tag
     * @param msg
     */
    public static void EClick(String tag, String msg){
        E(tag,getStackTraceInfo(msg));
    }

    public static String getStackTraceInfo(String msg)
    {
        // Builds a tab-indented "at" line shaped like a stack trace entry, followed by the message
        // on the next line.
        return "\tat " + getContent(getCurrentStackTraceElement()) + "\n" + msg;
    }

}
