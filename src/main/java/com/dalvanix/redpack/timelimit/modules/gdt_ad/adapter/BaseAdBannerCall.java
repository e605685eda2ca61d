/*
 * Stores a banner request's load and error callbacks behind setters that return this, so they can
 * be chained. Subclasses fire the callbacks and supply platform().
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSource;

import java.util.List;

/**
 * 广告Banner加载回调事件
 */

public abstract class BaseAdBannerCall implements AdBannerSlotCall {

    /**
     * Null until onAdError is called; a second call replaces the earlier callback.
     */
    protected Callback1<ErrorCode> onAdErrorCallback;
    protected Callback1<List<AdBannerSource>> onAdLoadCallback;

    @Override
    public AdBannerSlotCall onAdError(Callback1<ErrorCode> onAdErrorCallback) {
        this.onAdErrorCallback = onAdErrorCallback;
        return this;
    }

    @Override
    public AdBannerSlotCall onAdLoad(Callback1<List<AdBannerSource>> onAdLoadCallback) {
        this.onAdLoadCallback = onAdLoadCallback;
        return this;
    }

}
