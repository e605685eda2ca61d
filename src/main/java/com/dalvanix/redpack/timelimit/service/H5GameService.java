/*
 * Declares opening H5 game screens; the ad variant takes url, title, extra text and an integer
 * type.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

/**
 * 游戏H5
 */
public interface H5GameService {
    void toEggGameActivity(Activity activity);

    void toAdGameActivity(Activity activity, String url, String title, String extra, int type);

    void toTuiyaAdtivity(Activity activity, String url);
}
