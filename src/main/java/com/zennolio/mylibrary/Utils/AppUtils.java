/*
 * Reads the versionName of the calling package from PackageManager.
 */
package com.zennolio.mylibrary.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /** 当前应用的版本名，取不到时返回 null */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 requests no extra package data beyond the basic fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
