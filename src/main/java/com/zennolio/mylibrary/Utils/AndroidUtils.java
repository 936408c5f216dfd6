/*
 * Opens the system package installer for an APK file and reports whether the activity could be
 * started.
 */
package com.zennolio.mylibrary.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 系统相关操作
 */
public class AndroidUtils {

    /** 调起系统安装器安装 apk，启动成功返回 true (file:// uri: the app targets below 24) */
    public static boolean install(Context context, String apkPath) {
        File file = new File(apkPath);
        // isFile is false both for a missing path and for a directory, so either returns false
        // without an intent being sent.
        if (!file.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
