/*
 * Declares navigation to the balance screen from a given Activity.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

public interface BalanceService {
    void toBalanceactivity(Activity activity);
}
