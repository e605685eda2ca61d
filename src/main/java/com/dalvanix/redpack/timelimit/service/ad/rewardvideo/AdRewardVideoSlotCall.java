/*
 * Registers callbacks for a reward video request: load yields a single AdRewardVideoSource, cached
 * yields a String and error yields an ErrorCode. Each returns the call type for chaining.
 */
package com.dalvanix.redpack.timelimit.service.ad.rewardvideo;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.base.AdSlotCall;

public interface AdRewardVideoSlotCall extends AdSlotCall {

    AdRewardVideoSlotCall onAdLoad(Callback1<AdRewardVideoSource> callback);

    AdRewardVideoSlotCall onAdCached(Callback1<String>  callback);
    AdRewardVideoSlotCall onAdError(Callback1<ErrorCode> callback);


}
