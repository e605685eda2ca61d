package com.dalvanix.redpack.timelimit.utils;

import android.view.WindowManager;

import com.dalvanix.redpack.timelimit.modules.h5.activity.AdGameActivity;

public class WebViewUtils {

    /**
     * Hands the WebView's static config callback another window manager (null releases the
     * activity it holds); the reflection lives in AdGameActivity.
     */
    public static void setConfigCallback(WindowManager windowManager) {
        // The callback is static, so whatever is set stays held across activities until replaced.
        AdGameActivity.setConfigCallback(windowManager);
    }
}
