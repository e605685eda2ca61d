/*
 * Declares three overloads for opening exchange with a Bundle: plain, with a String callback, or
 * with a request code and a Boolean callback.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;
import android.os.Bundle;

import com.dalvanix.redpack.timelimit.base.Callback1;

public interface ExchangeService {
    void toExchange(Activity activity, Bundle bundle);

    void toExchange(Activity activity, Bundle bundle, Callback1<String> callback);

    void toExchange(Activity activity, Bundle bundle, int requestCode, Callback1<Boolean> callback);
}
