/*
 * Static wrappers over one private SharedPreferences file named "redpack", fetched through the
 * CashLoanApp instance on every call. Writes use apply, so they reach disk asynchronously while
 * later reads in the same process already see them.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvanix.redpack.timelimit.CashLoanApp;

/**
 * The app's stored values. A string never saved reads "", a boolean never saved reads true.
 */
public class SPUtil {

    private static final String NAME = "redpack";

    private static SharedPreferences sp() {
        return CashLoanApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // With true as the default, a flag reads as on until false has been saved for it.
        return sp().getBoolean(key, true);
    }

    public static void saveboolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in the file, the ints written by saveInt included.
     */
    public static void clearSp() {
        sp().edit().clear().apply();
    }
}
