package com.dalvanix.redpack.timelimit.modules.hall.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

/**
 * Registers itself as HomeService while loaded; unload removes it.
 */
public class HomeModule extends BaseModule implements HomeService {

    @Override
    protected void load(Context context) {
        registerService(HomeService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(HomeService.class);
    }

    @Override
    public void toHomePageActivity(Activity activity) {
        startActivity(activity, HomePageActivity.class);
    }
}
