/*
 * Static helpers for common Android UI chores. It reads the system status-bar and navigation-bar
 * heights from framework resources looked up by name, and it shows toasts from any thread by
 * posting to the main thread when needed. It also hides the soft keyboard and debounces clicks.
 * The click check keeps one static timestamp shared by every caller, so a click checked in one
 * place affects the next check anywhere in the process.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 用于常用的系统Widget操作的提取
 */

public final class WidgetUtil {

    /**
     * Minimum gap in milliseconds between two checked clicks for the second one not to count as
     * fast.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time in milliseconds of the previous isFastClick call; it starts at 0, so the first call in
     * a process is never fast.
     */
    private static long lastClickTime;

    /**
     * getIdentifier returns 0 when the framework has no status_bar_height dimension, and the
     * height is then 0 rather than an exception; otherwise the value is in pixels for this
     * context's display.
     */
    public static int getStatusBarHeight(Context context) {
        int height;
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            height = 0;
        }
        return height;
    }

    /**
     * Returns 0 only when the config_showNavigationBar resource id cannot be found; if it exists,
     * its boolean value is not read, and the navigation_bar_height dimension is returned in
     * pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        final int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0) {
            return 0;
        }

        final int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 弹出系统Toast（耗时更长）
     *
     * @param context 上下文
     * @param content toast文本
     */
    public static void toastLong(Context context, String content) {
        toast(context, content, Toast.LENGTH_LONG);
    }

    /**
     * 弹出系统Toast（耗时稍短）
     *
     * @param context 上下文
     * @param content toast文本
     */
    public static void toastShort(Context context, String content) {
        toast(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * Null or empty text shows nothing. On the main looper the toast is shown at once; on any
     * other thread the same call is wrapped in a Runnable and posted through ThreadUtil so the
     * Toast is built on the main thread. The parameters are final so the anonymous Runnable can
     * capture them.
     */
    private static void toast(final Context context, final String content, final int lenght) {

        if (StringUtil.isNullOrEmpty(content)) return;
        if (ThreadUtil.isMainLooper()) {
            Toast.makeText(context, content, lenght).show();
        } else {
            ThreadUtil.runHandlerInMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, content, lenght).show();
                }
            });
        }
    }

    /**
     * 隐藏当前Activity的软键盘
     *
     * @param activity activity
     */
    public static void hideSoftInputWindow(Activity activity) {
        // getSystemService can return null, hence the check; the decor view's window token
        // identifies this activity's window, and flag 0 requests no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Inverse of isFastClick for guards such as if (notFastClick()); it also updates the shared
     * timestamp.
     */
    public static boolean notFastClick() {
        return !isFastClick();
    }

    /**
     * Every call stores the current time, even when it reports a fast click. Example: calls at
     * 1000 and 1300 ms give 300 < 500, so true; a call at 1700 ms measures 400 from 1300, so true
     * again. Steady tapping faster than 500 ms therefore keeps being rejected.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        if ((currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
