/*
 * Stores a splash ad request's load, error and timeout callbacks. Each setter replaces its
 * callback and returns this, so calls can be chained. The class is abstract and leaves platform()
 * to subclasses such as GdtAdSplashCall.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.splash.AdSplashSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.splash.AdSplashSource;

/**
 * 广告Splash加载回调事件
 */

public abstract class BaseAdSplashCall implements AdSplashSlotCall {

    /**
     * Set through onAdLoad and fired with the loaded splash source.
     */
    protected Callback1<AdSplashSource> onAdSuccessCallback;
    protected Callback1<ErrorCode> onAdErrorCallback;
    /**
     * Takes no arguments; GdtAdSplashCall fires it from didAdTimeOut.
     */
    protected Callback0 onAdTimeoutCallback;

    @Override
    public AdSplashSlotCall onAdLoad(Callback1<AdSplashSource> onAdSuccessCallback) {
        this.onAdSuccessCallback = onAdSuccessCallback;
        return this;
    }

    @Override
    public AdSplashSlotCall onAdError(Callback1<ErrorCode> onAdErrorCallback) {
        this.onAdErrorCallback = onAdErrorCallback;
        return this;
    }

    @Override
    public AdSplashSlotCall onAdTimeout(Callback0 onAdTimeoutCallback) {
        this.onAdTimeoutCallback = onAdTimeoutCallback;
        return this;
    }

}
