/*
 * Logs info and error messages through android.util.Log, using the tag "TAG" when no tag or an
 * empty one is given and dropping empty messages. Logging is on by default only when the Retrofit
 * base URL does not contain "www". That check runs once when the class loads, which also obtains
 * the RetrofitHttp instance.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dalvanix.redpack.timelimit.http.RetrofitHttp;

/**
 * log工具类
 */
@SuppressWarnings("ALL")
public class LogUtil {


    /**
     * 设置标签
     */
    final static String TAG = "TAG";

    /**
     * 控制显示日志
     * true：显示
     * false：不显示
     */
    private static boolean isShowLog = !RetrofitHttp.getInstance().getBASE_URL().contains("www");

    /**
     * 设置是否显示调试
     */
    public static void setIsShowLog(boolean isShowLog) {
        // Overrides the URL-based default for every later call.
        LogUtil.isShowLog = isShowLog;
    }

    /**
     * INFO
     */
    public static void i(String msg) {
        if (isShowLog) {
            if (!TextUtils.isEmpty(msg)) {
                Log.i(TAG, msg);
            }
        }
    }

    /**
     * INFO
     */
    public static void i(String tag, String msg) {
        if (isShowLog) {
            if (!TextUtils.isEmpty(msg)) {
                if (TextUtils.isEmpty(tag)) {
                    Log.i(TAG, msg);
                } else {
                    Log.i(tag, msg);
                }
            }

        }
    }

    /**
     * ERROR
     */
    public static void e(String msg) {
        if (isShowLog) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * ERROR
     */
    public static void e(String tag, String msg) {
        if (isShowLog) {
            if (!TextUtils.isEmpty(msg)) {
                if (TextUtils.isEmpty(tag)) {
                    Log.e(TAG, msg);
                } else {
                    Log.e(tag, msg);
                }
            }
        }
    }

}
