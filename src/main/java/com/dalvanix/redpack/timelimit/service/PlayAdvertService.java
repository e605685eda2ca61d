/*
 * Declares fetching a play advert for the given host Activity.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

public interface PlayAdvertService {
    void getPlayAdvert(Activity activity);
}
