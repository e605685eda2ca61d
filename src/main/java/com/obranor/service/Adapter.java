package com.obranor.service;

import android.content.Context;

/**
 * Holds the application context that the injected services share, from register to unregister.
 */
public final class Adapter {
    private static Context smContext;

    public static void register(Context context) {
        smContext = context;
    }

    /**
     * Clears the held context, whichever context is passed.
     */
    public static void unregister(Context context) {
        smContext = null;
    }
}
