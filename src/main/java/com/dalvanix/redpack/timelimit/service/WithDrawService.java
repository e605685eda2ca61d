/*
 * Declares navigation from a given Activity to the withdrawal screen.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

public interface WithDrawService {
    void toWithDrawActivity(Activity context);
}
