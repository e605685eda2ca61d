/*
 * Returns the device model and brand strings straight from android.os.Build.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.os.Build;

public class GetPhoneMsg {
    // 获取手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    // 获取手机品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
