/*
 * Registers callbacks for an interstitial request: load delivers a list of AdInterstitialSource
 * and error delivers an ErrorCode. Both return the call type for chaining.
 */
package com.dalvanix.redpack.timelimit.service.ad.interaction;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.base.AdSlotCall;

import java.util.List;

public interface AdInterstitialSlotCall extends AdSlotCall {
    AdInterstitialSlotCall onAdLoad(Callback1<List<AdInterstitialSource>> callback);
    AdInterstitialSlotCall onAdError(Callback1<ErrorCode> callback);
}
