/*
 * Keeps one process-wide map from model name to model object, so callers share a single instance
 * per name. register creates the map and unregister drops it; every other method dereferences the
 * map, so calls before register or after unregister throw NullPointerException. Calling register
 * again replaces the map and loses all entries. build returns the cached object when its type
 * fits; otherwise it stores a supplied or reflectively created one. The class overloads key by
 * simple class name.
 */
package com.dalvanix.redpack.timelimit.services.model;

import android.content.Context;

import com.obranor.utils.Reflection;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CachedModelService {
    private static Map<String, Object> smModelMap;

    public static void register(Context applicationContext) {
        smModelMap = new HashMap<String, Object>();
    }

    public static void unregister(Context context) {
        smModelMap = null;
    }

    /**
     * For example, build("user", UserModel.class, null) creates a UserModel on the first call and
     * returns that same object on later calls. When there is no default and no reflective
     * instance, nothing is stored and null is returned.
     */
    public static synchronized <T> T build(String modelName, Class cls, T defInstance) {
        if (StringUtil.isNullOrEmpty(modelName)) {
            throw new IllegalArgumentException("model name can not be a null value!");
        }

        if (cls == null) {
            throw new IllegalArgumentException("model class can not be a null value!");
        }

        Object object = smModelMap.get(modelName);

        // A cached entry is reused only when it is an instance of cls. Otherwise a new instance is
        // stored over it under the same name.
        if (object != null && cls.isInstance(object)) {
            return (T) object;
        }

        Object inst = defInstance;

        if (inst == null) {
            inst = Reflection.createInstance(cls);
        }

        if (inst != null) {
            smModelMap.put(modelName, inst);
        }

        return (T) inst;
    }

    public static <T> T build(String modelName, Class cls) {
        return build(modelName, cls, null);
    }

    public static <T> T build(Class cls) {
        return build(cls.getSimpleName(), cls);
    }

    public static boolean has(String modelName) {
        return smModelMap.containsKey(modelName);
    }

    public static boolean has(Class cls) {
        return cls != null && has(cls.getSimpleName());
    }

    public static synchronized <T> T find(Class cls) {
        if (cls == null) {
            throw new IllegalArgumentException("model class can not be a null value!");
        }
        Object model = smModelMap.get(cls.getSimpleName());

        return (model != null && cls.isInstance(model)) ? (T) model : null;
    }

    public static boolean release(String modelName) {
        return smModelMap.remove(modelName) != null;
    }

    public static boolean release(Class cls) {
        return release(cls.getSimpleName());
    }

    public static void clean() {
        smModelMap.clear();
    }

}
