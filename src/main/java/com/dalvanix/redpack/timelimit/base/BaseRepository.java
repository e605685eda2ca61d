package com.dalvanix.redpack.timelimit.base;

import android.app.Activity;
import android.provider.Settings;

/**
 * Base of the repositories: keeps the activity that the requests are made for.
 */
public class BaseRepository {
    protected Activity activity;

    public BaseRepository(Activity activity) {
        this.activity = activity;
    }

    /**
     * The device's Android id, sent where the server asks for a device id.
     */
    protected String deviceId() {
        // This is read on every call through the activity's content resolver, so activity must be
        // set.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
