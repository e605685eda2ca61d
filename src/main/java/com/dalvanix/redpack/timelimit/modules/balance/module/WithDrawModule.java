/*
 * Makes this module the WithDrawService implementation while loaded and drops the registration on
 * unload. Its navigation method opens the withdrawal screen, then overrides the transition with
 * push animations, which must come right after the launch call to take effect.
 */
package com.dalvanix.redpack.timelimit.modules.balance.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.balance.activity.WithDrawalActivity;
import com.dalvanix.redpack.timelimit.service.WithDrawService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

// 提现路由服务
public class WithDrawModule extends BaseModule implements WithDrawService {
    @Override
    protected void load(Context context) {
        registerService(WithDrawService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(WithDrawService.class);
    }

    @Override
    public void toWithDrawActivity(Activity activity) {
        startActivity(activity, WithDrawalActivity.class);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
