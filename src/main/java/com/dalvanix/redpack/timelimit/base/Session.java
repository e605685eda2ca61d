/*
 * Collects string-keyed values in a HashMap and copies them into an Android Bundle. buildBundle
 * keeps only String, Boolean, Integer, Float, Long and Double values and drops the rest without
 * error. The overload that takes parsers first converts a key's value through its Parser, working
 * on the value's toString form. It skips the key when that parser returns null. The static parsers
 * are shared instances meant to go in that map.
 */
package com.dalvanix.redpack.timelimit.base;

import android.os.Bundle;

import com.dalvanix.redpack.timelimit.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class Session {
    /**
     * Receives the key and the value's string form; returning null makes buildBundle(Map) leave
     * the key out.
     */
    public interface Parser{
         Object parse(String name, String value);
    }

    public static final Parser intParser = new IntParser();

    public static class IntParser implements Parser{
        @Override
        public Object parse(String name, String value) {
            // Null or empty text yields null; otherwise the trimmed text is parsed, e.g. " 12 "
            // gives 12, while "1.5" prints a stack trace and yields null.
            if (StringUtil.isNullOrEmpty(value)) {
                return null;
            }
            Object result = null;
            try {
                result = Integer.parseInt(value.trim());
            }catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static final Parser floatParser = new FloatParser();

    public static class FloatParser implements Parser{
        @Override
        public Object parse(String name, String value) {
            if (StringUtil.isNullOrEmpty(value)) {
                return null;
            }
            Object result = null;
            try {
                // Accepts integer text too, e.g. "3" parses to 3.0f.
                result = Float.parseFloat(value.trim());
            }catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static final Parser booleanParser = new BooleanParser();

    public static class BooleanParser implements Parser{
        @Override
        public Object parse(String name, String value) {
            if (StringUtil.isNullOrEmpty(value)) {
                return null;
            }
            Object result = null;
            try {
                // Boolean.parseBoolean does not throw and returns true only for "true" in any
                // case, so "yes" becomes false rather than null.
                result = Boolean.parseBoolean(value.trim());
            }catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public static final Parser intBooleanParser = new IntBooleanParser();

    public static class IntBooleanParser implements Parser{
        @Override
        public Object parse(String name, String value) {
            // Never returns null, so keys that use this parser are always kept: empty text gives
            // false, and only a trimmed "1" gives true, e.g. "2" is false.
            Boolean result = false;
            if (StringUtil.isNullOrEmpty(value)) {
                return result;
            }
            try {
                result = value.trim().equals("1");
            }catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * A HashMap, so buildBundle walks the entries in no defined order; null values may be stored.
     */
    private Map<String, Object> mObjects = new HashMap<>();

    public Session() {
    }

    public Session put(String key, Object value) {
        mObjects.put(key, value);
        return this;
    }

    public Session remove(String key) {
        mObjects.remove(key);
        return this;
    }

    public Object get(String key) {
        return mObjects.get(key);
    }

    /**
     * True for any stored key, whatever its type and even when its value is null, so getString may
     * still return null.
     */
    public boolean hasString(String key) {
        return mObjects.containsKey(key);
    }

    /**
     * Missing keys and non-String values both give null, e.g. for a stored Integer 5.
     */
    public String getString(String key) {
        Object value = get(key);
        if (value instanceof String) {
            return (String) value;
        } else {
            return null;
        }
    }

    public Bundle buildBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry: mObjects.entrySet()) {
            parse(bundle, entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public Bundle buildBundle(Map<String, Parser> parsers) {
        Bundle bundle = new Bundle();
        Object value = null;
        for (Map.Entry<String, Object> entry: mObjects.entrySet()) {
            String key = entry.getKey();
            value = entry.getValue();
            Parser parser = parsers.get(key);
            // Null values skip the parser and are then dropped by parse; keys with no parser keep
            // their value as is, e.g. {"age": "18"} with intParser becomes putInt("age", 18).
            if (parser != null && value != null) {
                value = parser.parse(key, value.toString());
                if (value == null) {
                    continue;
                }
            }
            parse(bundle, key, value);
        }
        return bundle;
    }

    private void parse(Bundle bundle, String key, Object value) {
        // The first matching type wins; nulls, Shorts and other objects add nothing.
        if (value instanceof String) {
            bundle.putString(key, value.toString());
        }else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        }else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        }else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        }else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        }else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        }
    }
}
