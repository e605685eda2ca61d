/*
 * Declares opening the advertising screen from an Activity with Bundle extras.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;
import android.os.Bundle;

public interface AdvertisingService {
    void toAdvertisingActivity(Activity activity, Bundle bundle);
}
