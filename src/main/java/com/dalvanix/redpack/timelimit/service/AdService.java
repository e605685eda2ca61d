/*
 * Declares ad loading for three kinds of ad: information, banner and reward video. Each method
 * takes the host Activity and a slot object for that kind, and returns the matching call object
 * for the request.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSlot;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlotCall;

/**
 * 广告的加载
 */
public interface AdService {
    AdInformationSlotCall loadInformationAd(Activity activity, AdInformationSlot adInformationSlot);

    AdBannerSlotCall loadBannerAd(Activity activity, AdBannerSlot adBannerSlot);

    AdRewardVideoSlotCall loadRewardVideoAd(Activity activity, AdRewardVideoSlot adRewardVideoSlot);
}
