/*
 * Registers this module as the SettingService provider on load and removes it on unload;
 * toSettingActivity opens the settings screen with a slide transition.
 */
package com.dalvanix.redpack.timelimit.modules.setting.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.setting.activity.SettingActivity;
import com.dalvanix.redpack.timelimit.service.SettingService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

public class SettingModule extends BaseModule implements SettingService {

    @Override
    protected void load(Context context) {

        registerService(SettingService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(SettingService.class);
    }

    @Override
    public void toSettingActivity(Activity activity) {
        startActivity(activity, SettingActivity.class);
        // Must follow the start call directly so the push_right_in and push_left_out animations
        // apply to this transition instead of the default one.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
