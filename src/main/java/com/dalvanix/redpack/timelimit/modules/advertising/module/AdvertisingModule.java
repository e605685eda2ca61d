/*
 * Makes the advertising screen available as a module service: loading registers this object under
 * AdvertisingService so other modules can look it up, unloading removes it, and callers then open
 * the screen through toAdvertisingActivity.
 */
package com.dalvanix.redpack.timelimit.modules.advertising.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalvanix.redpack.timelimit.modules.advertising.activity.AdvertisingActivity;
import com.dalvanix.redpack.timelimit.service.AdvertisingService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

public class AdvertisingModule extends BaseModule implements AdvertisingService {
    @Override
    protected void load(Context context) {
        registerService(AdvertisingService.class,this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(AdvertisingService.class);
    }

    @Override
    public void toAdvertisingActivity(Activity activity, Bundle bundle) {
        startActivity(activity, AdvertisingActivity.class, bundle);
        // Passing zero animations right after the start call makes the screen appear without a
        // transition.
        activity.overridePendingTransition(0, 0);
    }
}
