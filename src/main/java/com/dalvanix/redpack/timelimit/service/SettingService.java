/*
 * Declares navigation from a given Activity to the settings screen.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

public interface SettingService {
    void toSettingActivity(Activity context);
}
