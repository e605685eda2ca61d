/*
 * Builds request slots for feed ads and reward-video ads with fixed defaults: one ad per request,
 * deep links enabled, and for reward videos a zero reward amount plus the user id read from SPUtil
 * under "uid" on every call. The two config-driven builders first reload AdConfigVo from
 * CachedModelService into the shared static field and then branch on its first-platform value.
 * getAdRewardVideoSlotSimple skips the config and branches on a platform name passed by the
 * caller.
 */
package com.dalvanix.redpack.timelimit.utils;

import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;

/**
 * ad类型方法创建工具
 */
public final class AdSlotUtils {
    /**
     * Holds the config from the most recent config-driven call; each such call replaces it, so its
     * value depends on which method ran last.
     */
    private static AdConfigVo adConfigVo;

    /**
     * Returns a feed-ad slot whose height keeps a 375:283 width-to-height ratio. Every branch
     * builds the same slot, so the platform setting changes only the adConfigVo field, not the
     * result.
     */
    public static AdInformationSlot getAdInformationSlot(int width, String codeId) {
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        AdInformationSlot adInformationSlot = null;
        // A missing config or an empty platform name sends control to the fallback branch below.
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                // Height is computed in int arithmetic, multiplying before dividing so the ratio
                // is not truncated to zero first: width 375 gives 283, and width 720 gives
                // 203760/375 = 543 after the fraction is dropped.
                adInformationSlot = AdInformationSlot.build()
                        .setAdCount(1)
                        .setCodeId(codeId)
                        .setAcceptWidth(width)//单位像素
                        .setAcceptHeight(width*283/375)//单位像素
                        .setAdPlatform("information")
                        .setSupportDeepLink(true)//是否支持DeepLink，设置为true后才能吊起支持deeplink的媒体
                        .build();
            } else {
                adInformationSlot = AdInformationSlot.build()
                        .setAdCount(1)
                        .setCodeId(codeId)
                        .setAcceptWidth(width)//单位像素
                        .setAcceptHeight(width*283/375)//单位像素
                        .setAdPlatform("information")
                        .setSupportDeepLink(true)//是否支持DeepLink，设置为true后才能吊起支持deeplink的媒体
                        .build();
            }
        } else {
            // With no usable config, the field is replaced by a fresh AdConfigVo marked "toutiao";
            // that object lives only in the static field.
            adConfigVo = new AdConfigVo();
            adConfigVo.setAdPlatformFrist("toutiao");
            adInformationSlot = AdInformationSlot.build()
                    .setAdCount(1)
                    .setCodeId(codeId)
                    .setAcceptWidth(width)//单位像素
                    .setAcceptHeight(width*283/375)//单位像素
                    .setAdPlatform("information")
                    .setSupportDeepLink(true)//是否支持DeepLink，设置为true后才能吊起支持deeplink的媒体
                    .build();
        }
        return adInformationSlot;
    }

    /**
     * 视频广告set方法
     */
    public static AdRewardVideoSlot getAdRewardVideoSlot( String codeId) {
        // Reloads the cached config, replacing whatever the feed-ad builder or an earlier call
        // stored.
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        AdRewardVideoSlot videoSlot = null;
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            // The reward name depends on the platform: "金币" for "toutiao" and for a missing or
            // empty setting, "1" for any other non-empty platform name.
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                videoSlot = AdRewardVideoSlot.build()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setRewardAmount(0)//奖励的数量
                        .setRewardName("金币")//奖励的名称
                        .setMediaExtra("media_extra")
                        .setOrientation(0)
                        .setUserID(SPUtil.getString("uid"))//用户id
                        .build();
            } else {
                videoSlot = AdRewardVideoSlot.build()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setRewardAmount(0)//奖励的数量
                        .setRewardName("1")//奖励的名称
                        .setMediaExtra("media_extra")
                        .setOrientation(0)
                        .setUserID(SPUtil.getString("uid"))//用户id
                        .build();
            }
        } else {
            videoSlot = AdRewardVideoSlot.build()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setRewardAmount(0)//奖励的数量
                    .setRewardName("金币")//奖励的名称
                    .setMediaExtra("media_extra")
                    .setOrientation(0)
                    .setUserID(SPUtil.getString("uid"))//用户id
                    .build();
        }
        return videoSlot;
    }
    /**
     * Picks the reward name from the passed platform name without reading the config: "gdt" gets
     * "1", anything else gets "金币". A null adName throws NullPointerException, because equals is
     * called on adName itself.
     */
    public static AdRewardVideoSlot getAdRewardVideoSlotSimple(String adName, String codeId) {
        AdRewardVideoSlot videoSlot = null;
        if (adName.equals("gdt")) {
            videoSlot = AdRewardVideoSlot.build()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setRewardAmount(0)//奖励的数量
                    .setRewardName("1")//奖励的名称
                    .setMediaExtra("media_extra")
                    .setOrientation(0)
                    .setUserID(SPUtil.getString("uid"))//用户id
                    .build();
        } else {
            videoSlot = AdRewardVideoSlot.build()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setRewardAmount(0)//奖励的数量
                    .setRewardName("金币")//奖励的名称
                    .setMediaExtra("media_extra")
                    .setOrientation(0)
                    .setUserID(SPUtil.getString("uid"))//用户id
                    .build();
        }
        return videoSlot;
    }
}
