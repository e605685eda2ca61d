/*
 * Declares navigation from an Activity to the game list and egg game screens.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

public interface GameListService {
    void toGameListActivity(Activity activity);

    void toEddGameActivity(Activity activity);
}
