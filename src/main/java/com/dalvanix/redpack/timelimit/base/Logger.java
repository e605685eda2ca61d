/*
 * Wraps android.util.Log under a fixed tag and prefixes every message with " ====> ". It writes
 * only when both the static global switch and the instance's own switch are on. Each logging
 * method returns the logger itself, so calls chain, e.g. log.d("a", "1").e("b"). The
 * NullPointerException helpers use the same message formatting but ignore both switches and only
 * build the exception, which the caller must throw.
 */
package com.dalvanix.redpack.timelimit.base;

import android.util.Log;

import com.google.gson.JsonObject;

public final class Logger {
    /**
     * Static, so it is shared by every Logger; false silences all of them, whatever their own flag
     * says.
     */
    private static boolean _globalLogable = true;

    private String _tag;
    private boolean _logable = true;

    /**
     * The tag is the fully qualified class name, e.g. com.dalvanix.redpack.timelimit.base.Logger
     * for this class.
     */
    public Logger(Class clazz) {
        _tag = clazz.getName();
    }

    public Logger(String tag) {
        _tag = tag;
    }

    public static void setGlobalEnable(boolean isEnable) {
        _globalLogable = isEnable;
    }

    public void setEnable(boolean isEnable) {
        _logable = isEnable;
    }

    public Logger d(String name, String value) {
        if (isLogable()) {
            Log.d(_tag, getContent(name, value));
        }
        return this;
    }

    public Logger d(String name, JsonObject jsonData) {
        if (isLogable()) {
            Log.d(_tag, getContent(name, jsonData));
        }
        return this;
    }

    public Logger d(String value) {
        if (isLogable()) {
            Log.d(_tag, getContentNoTag(value));
        }
        return this;
    }

    public Logger d(JsonObject jsonData) {
        if (isLogable()) {
            Log.d(_tag, getContentNoTag(jsonData));
        }
        return this;
    }

    public Logger e(String name, String value) {
        if (isLogable()) {
            Log.e(_tag, getContent(name, value));
        }
        return this;
    }

    public Logger e(String value) {
        if (isLogable()) {
            Log.e(_tag, getContentNoTag(value));
        }
        return this;
    }

    /**
     * The value becomes part of the format string, so a literal percent sign in it must be written
     * as %%.
     */
    public Logger eFormat(String value, Object... args) {
        if (isLogable()) {
            Log.e(_tag, getContentNoTag(value, args));
        }
        return this;
    }

    public Logger e(String name, JsonObject jsonData) {
        if (isLogable()) {
            Log.e(_tag, getContent(name, jsonData));
        }
        return this;
    }

    public Logger e(JsonObject jsonData) {
        if (isLogable()) {
            Log.e(_tag, getContentNoTag(jsonData));
        }
        return this;
    }

    public Logger w(String name, String value) {
        if (isLogable()) {
            Log.w(_tag, getContent(name, value));
        }
        return this;
    }

    public Logger v(String name, String value) {
        if (isLogable()) {
            Log.v(_tag, getContent(name, value));
        }
        return this;
    }

    public Logger v(String value) {
        if (isLogable()) {
            Log.v(_tag, getContentNoTag(value));
        }
        return this;
    }

    public Logger vFormat(String value, Object... args) {
        if (isLogable()) {
            Log.v(_tag, getContentNoTag(value, args));
        }
        return this;
    }

    public Logger i(String name, String value) {
        if (isLogable()) {
            Log.i(_tag, getContent(name, value));
        }
        return this;
    }

    public Logger wtf(String name, String value) {
        if (isLogable()) {
            Log.wtf(_tag, getContent(name, value));
        }
        return this;
    }

    public NullPointerException NullPointerException(String value) {
        String tmpMsg = getContentNoTag(value);
        return new NullPointerException(tmpMsg);
    }

    public NullPointerException NullPointerException(String name, String value) {
        String tmpMsg = getContent(name, value);
        return new NullPointerException(tmpMsg);
    }

    public NullPointerException NullPointerExceptionFormat(String value, Object... args) {
        String tmpMsg = getContentNoTag(value, args);
        return new NullPointerException(tmpMsg);
    }

    private boolean isLogable() {
        return _logable && _globalLogable;
    }

    /**
     * Joins key and value with a space, e.g. getContent("id", "42") gives " ====> id 42".
     */
    private String getContent(String key, String value) {
        return String.format(" ====> %s %s", key, value);
    }

    /**
     * Calls toString on jsonData before formatting, so a null JsonObject throws
     * NullPointerException here.
     */
    private String getContent(String key, JsonObject jsonData) {
        return String.format(" ====> %s jsonData: %s", key, jsonData.toString());
    }

    /**
     * Passes value as an argument rather than as the format, so percent signs print literally; a
     * call with a single String resolves to this overload, not the varargs one.
     */
    private String getContentNoTag(String value) {
        return String.format(" ====> %s", value);
    }

    /**
     * Concatenates the prefix into the format, e.g. ("n=%d", 3) gives " ====> n=3"; a missing
     * argument makes String.format throw.
     */
    private String getContentNoTag(String value, Object... args) {
        return String.format(" ====> " + value, args);
    }

    private String getContentNoTag(JsonObject jsonData) {
        return String.format(" ====> jsonData: %s", jsonData.toString());
    }
}
