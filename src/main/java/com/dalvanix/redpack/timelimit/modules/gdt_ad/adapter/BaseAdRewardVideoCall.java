/*
 * Holds a reward video request's error, load and cache callbacks. Each setter stores one callback,
 * replacing any earlier one, and returns this for chaining. GdtAdRewardVideoCall invokes them when
 * the SDK answers.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;

public class BaseAdRewardVideoCall implements AdRewardVideoSlotCall {

    protected Callback1<ErrorCode> errorCallback;
    protected Callback1<AdRewardVideoSource> loadCallback;
    /**
     * Receives a status string when the video is cached; GdtAdRewardVideoCall always passes
     * "success".
     */
    protected Callback1<String> cacheCallback;

    @Override
    public String platform() {
        return "ttad";
    }
    @Override
    public AdRewardVideoSlotCall onAdError(Callback1<ErrorCode> errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    @Override
    public AdRewardVideoSlotCall onAdCached(Callback1<String> cacheCallback) {
        this.cacheCallback = cacheCallback;
        return this;
    }

    @Override
    public AdRewardVideoSlotCall onAdLoad(Callback1<AdRewardVideoSource> loadCallback) {
        this.loadCallback = loadCallback;
        return this;
    }
}
