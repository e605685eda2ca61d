/*
 * Main-thread helpers: compares the calling thread's Looper with the main one, and queues work on
 * the main Looper.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runHandlerInMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later and never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
