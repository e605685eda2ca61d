/*
 * Registers callbacks for a splash request: load delivers one AdSplashSource, error an ErrorCode,
 * and timeout takes no value through Callback0. Each returns an AdSplashSlotCall for chaining.
 */
package com.dalvanix.redpack.timelimit.service.ad.splash;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.base.AdSlotCall;

public interface AdSplashSlotCall extends AdSlotCall {
    AdSplashSlotCall onAdLoad(Callback1<AdSplashSource> callback);
    AdSplashSlotCall onAdError(Callback1<ErrorCode> callback);
    AdSplashSlotCall onAdTimeout(Callback0 callback);



}
