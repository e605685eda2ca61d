/*
 * Empties the app's internal files directory and, only while external storage is mounted, its
 * external cache directory, by recursive deletion that leaves each top directory in place.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用的文件与缓存
 */
public class CleanDataUtils {

    /**
     * 清除 /data/data/包名/files 下的内容
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部缓存 /mnt/sdcard/android/data/包名/cache
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Works depth first, emptying a child before deleting it, because File.delete fails on a
     * non-empty directory; failed deletes are ignored, and a null, missing or non-directory
     * argument does nothing.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File item : files) {
                    deleteFilesByDirectory(item);
                    item.delete();
                }
            }
        }
    }
}
