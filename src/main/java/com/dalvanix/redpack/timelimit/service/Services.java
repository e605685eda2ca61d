/*
 * Static entry points that pass a Context to the service Adapter to register or unregister
 * services. The class keeps no state of its own.
 */
package com.dalvanix.redpack.timelimit.service;

import android.content.Context;

import com.obranor.service.Adapter;

/**
 * 主要的依赖注入
 */
public final class Services {
    /**
     * 依赖注入
     */
    public static void register(Context context) {
        Adapter.register(context);
    }

    /**
     * 注销
     */
    public static void unregister(Context context) {
        Adapter.unregister(context);
    }
}
