package com.dalvanix.redpack.timelimit.modules.exchange.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.exchange.activity.ExchangeActivity;
import com.dalvanix.redpack.timelimit.service.ExchangeService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

/**
 * Registers itself as ExchangeService while loaded: the in-app web page. The callbacks wait in
 * ExchangeActivity until the page answers them.
 */
public class ExchangeModule extends BaseModule implements ExchangeService {

    @Override
    protected void load(Context context) {
        registerService(ExchangeService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(ExchangeService.class);
    }

    @Override
    public void toExchange(Activity activity, Bundle bundle) {
        toExchange(activity, bundle, null, null);
    }

    @Override
    public void toExchange(Activity activity, Bundle bundle, Callback1<String> callback) {
        toExchange(activity, bundle, callback, null);
    }

    @Override
    public void toExchange(Activity activity, Bundle bundle, int requestCode, Callback1<Boolean> callback) {
        toExchange(activity, bundle, null, callback);
    }

    private void toExchange(Activity activity, Bundle bundle, Callback1<String> agreeCallback, Callback1<Boolean> closeCallback) {
        ExchangeActivity.agreeCallback = agreeCallback;
        ExchangeActivity.closeCallback = closeCallback;
        startActivity(activity, ExchangeActivity.class, bundle);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
