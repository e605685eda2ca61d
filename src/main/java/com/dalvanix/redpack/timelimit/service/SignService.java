/*
 * Declares navigation from a given Activity to the sign-in screen.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

public interface SignService {
    void toSignActivity(Activity context);
}
