/*
 * Null or zero length counts as empty; whitespace-only strings do not.
 */
package com.dalvanix.redpack.timelimit.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
