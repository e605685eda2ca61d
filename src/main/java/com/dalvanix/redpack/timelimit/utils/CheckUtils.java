/*
 * Reads package information through PackageManager: the app's own version name, and whether a
 * given package is installed. Any NameNotFoundException is turned into a plain answer instead of
 * being thrown.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckUtils {

    /**
     * The app's versionName; "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 应用宝是否安装
     */
    public static boolean isYybInstalled(Context context) {
        return isInstalled(context, "com.tencent.android.qqdownloader");
    }

    /**
     * The package counts as installed when getPackageInfo returns normally; flags 0 asks for no
     * extra details, only for the lookup to succeed or fail.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
