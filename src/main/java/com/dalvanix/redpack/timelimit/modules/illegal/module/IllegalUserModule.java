package com.dalvanix.redpack.timelimit.modules.illegal.module;

import android.content.Context;
import android.content.Intent;

import com.dalvanix.redpack.timelimit.modules.illegal.activity.IllegalUserActivity;
import com.dalvanix.redpack.timelimit.service.IllegalUserService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

/**
 * Registers itself as IllegalUserService while loaded; unload removes it.
 */
public class IllegalUserModule extends BaseModule implements IllegalUserService {

    @Override
    protected void load(Context context) {
        registerService(IllegalUserService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(IllegalUserService.class);
    }

    @Override
    public void openIllegalUser(Context context) {
        // The context may be the application, so the screen opens in a new task.
        startActivity(context, IllegalUserActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
