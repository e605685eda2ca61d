/*
 * Registers this module as the BalanceService implementation on load and removes that registration
 * on unload, so other code can reach it through the interface. While registered, toBalanceactivity
 * launches the balance detail screen and then replaces the default transition with push
 * animations; that call must follow the launch to affect it.
 */
package com.dalvanix.redpack.timelimit.modules.balance.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.balance.activity.BalanceDetailActivity;
import com.dalvanix.redpack.timelimit.service.BalanceService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

public class BalanceModule extends BaseModule implements BalanceService {
    @Override
    protected void load(Context context) {
        registerService(BalanceService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(BalanceService.class);
    }

    @Override
    public void toBalanceactivity(Activity activity) {
        startActivity(activity, BalanceDetailActivity.class);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
