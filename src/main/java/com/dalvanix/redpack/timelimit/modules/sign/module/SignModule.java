/*
 * Registers this module as the SignService implementation when it is loaded and removes it when it
 * is unloaded. Other modules can then open the sign screen through the service without referring
 * to SignActivity.
 */
package com.dalvanix.redpack.timelimit.modules.sign.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.sign.activity.SignActivity;
import com.dalvanix.redpack.timelimit.service.SignService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

public class SignModule extends BaseModule implements SignService {
    @Override
    protected void load(Context context) {
        registerService(SignService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(SignService.class);
    }

    @Override
    public void toSignActivity(Activity activity) {
        startActivity(activity,SignActivity.class);
        // Must follow the start call so that the new screen uses the given right-in and left-out
        // transition animations.
        activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
    }
}
