/*
 * Holds helpers for full-screen windows and for dp/px conversion. The manufacturer name is read
 * once at class load and picks a Device strategy: a Huawei variant that adds a vendor flag through
 * reflection, or a default one that sets the display-cutout mode. forceSetFullScreen applies the
 * immersive system UI flags first, then the strategy's layout, and last clears FLAG_NOT_FOCUSABLE
 * so the window can take focus.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 设置刘海屏
 */
public final class DeviceUtil {
    private static final String MARK = Build.MANUFACTURER.toLowerCase();
    /**
     * Chosen once when the class loads; a manufacturer containing "huawei", in any letter case,
     * selects DeviceHuaWei.
     */
    private static Device smDevice = createDevice();

    private static Device createDevice() {
        if (MARK.contains("huawei")) {
            return new DeviceHuaWei();
        } else {
            return new DeviceDefault();
        }
    }

    /**
     * Adds 0.5 before the int cast to round positive values to the nearest pixel: 33 dp at density
     * 1.5 is 49.5, plus 0.5 gives 50 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Uses the same rounding in reverse: 100 px at density 3 is 33.33, plus 0.5 truncates to 33
     * dp.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    public static void forceSetFullScreen(Window window) {
        setWindowFullScreen(window);
        // Runs after setWindowFullScreen; on pre-P non-Huawei devices the default strategy
        // replaces those visibility flags with its own fixed value.
        smDevice.setFullScreenWindowLayout(window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private static void setWindowFullScreen(Window window) {
        try {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception ex) {
            Log.e("error", ex.getMessage());
        }
    }

    abstract static class Device {
        /**
         * Resolves the theme's action bar height in pixels and falls back to 56 dp when the
         * attribute is absent; the TypedArray is recycled in finally even if the lookup throws.
         */
        int getActionBarSize(Context context) {
            int[] textSizeAttr = new int[]{android.R.attr.actionBarSize};
            TypedArray ta = context.getTheme().obtainStyledAttributes(textSizeAttr);
            try {
                return ta.getDimensionPixelSize(0, dp2px(context, 56.0F));
            } finally {
                ta.recycle();
            }
        }

        public abstract void setFullScreenWindowLayout(Window window);

        /**
         * Looks up the platform dimension status_bar_height by name; returns 0 when no resource id
         * is found.
         */
        protected int getStatusBarHeight(Resources res) {
            int result = 0;
            int resId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                result = res.getDimensionPixelSize(resId);
            }
            return result;
        }
    }

    static class DeviceDefault extends Device {
        public DeviceDefault() {
        }

        @Override
        public void setFullScreenWindowLayout(Window window) {
            // On Android P and later the window may extend into the cutout on the short edges;
            // earlier versions get a system UI visibility value chosen by API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            } else {
                int flag;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flag = 5638;
                } else {
                    flag = 1542;
                }
                View firstView = window.getDecorView();
                firstView.setSystemUiVisibility(flag);
            }

        }
    }

    static class DeviceHuaWei extends Device {
        public DeviceHuaWei() {
        }

        @Override
        public void setFullScreenWindowLayout(Window window) {
            // A null window is skipped; any failure to find or call the vendor class, as on builds
            // without it, is logged and ignored.
            if (window != null) {
                try {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor con = layoutParamsExCls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
                    Object layoutParamsExObj = con.newInstance(new Object[]{layoutParams});
                    Method method = layoutParamsExCls.getMethod("addHwFlags", new Class[]{Integer.TYPE});
                    method.invoke(layoutParamsExObj, new Object[]{65536});
                } catch (Exception e) {
                    Log.e("DeviceUtil", "other Exception");
                }
            }

        }
    }
}
