/*
 * Helpers for external storage, built on Environment. FileSize walks a directory tree summing file
 * lengths, and formats the total in B, KB, MB or GB using 1024 steps.
 */
package com.zennolio.mylibrary.Utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件与存储
 */
public class FileUtils {

    /** 是否挂载了外部存储 */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录，以分隔符结尾 */
    public static String getExternalSDPath() {
        // getPath returns the same directory without the trailing separator.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** 外部存储根目录 */
    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 目录大小
     */
    public static class FileSize {
        /** 目录下所有文件的字节数 */
        public static long getDirectorySize(String dir) throws Exception {
            // This works on a single file too, returning its length.
            return sizeOf(new File(dir));
        }

        /** 目录大小，格式如 "1.50MB" */
        public static String formetFileSize(String dir) throws Exception {
            // Example: 1572864 bytes is at least 1024*1024 but below 1024^3, so it becomes 1572864
            // / 1048576 = 1.5, formatted as "1.50MB".
            long size = getDirectorySize(dir);
            DecimalFormat df = new DecimalFormat("#.00");
            if (size < 1024) {
                return df.format((double) size) + "B";
            } else if (size < 1024 * 1024) {
                return df.format((double) size / 1024) + "KB";
            } else if (size < 1024 * 1024 * 1024) {
                return df.format((double) size / (1024 * 1024)) + "MB";
            }
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }

        /**
         * This recurses into subdirectories.
         */
        private static long sizeOf(File file) {
            if (file.isFile()) {
                return file.length();
            }
            long size = 0;
            // listFiles returns null for a missing path or an unreadable directory, which then
            // counts as 0 bytes.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    size += sizeOf(f);
                }
            }
            return size;
        }
    }
}
