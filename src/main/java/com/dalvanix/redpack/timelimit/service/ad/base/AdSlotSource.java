/*
 * Wraps one of four ad slot kinds, or none, chosen by parse from a JSON string. parse picks the
 * kind from a marker substring, lets Gson fill that slot class and stores the result with a type
 * code. Callers should test isBanner, isInterstitial, isRewardVideo, isSplash or isEmpty before
 * reading the matching getter, because the other getters return null.
 */
package com.dalvanix.redpack.timelimit.service.ad.base;

import com.google.gson.Gson;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSlot;
import com.dalvanix.redpack.timelimit.service.ad.interaction.AdInterstitialSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.splash.AdSplashSlot;

/**
 * 广告slot source
 */
public final class AdSlotSource {

    /**
     * Type code: -1 means empty, 0 banner, 1 interstitial, 2 reward video and 3 splash. Each
     * private constructor sets the code together with its one slot.
     */
    private int type = -1;

    private AdBannerSlot bannerSlot;

    private AdSplashSlot splashSlot;

    private AdInterstitialSlot interstitialSlot;

    private AdRewardVideoSlot rewardVideoSlot;

    private AdSlotSource() {

    }

    private AdSlotSource(AdBannerSlot bannerSlot) {
        this.type = 0;
        this.bannerSlot = bannerSlot;
    }

    private AdSlotSource(AdInterstitialSlot interstitialSlot) {
        this.type = 1;
        this.interstitialSlot = interstitialSlot;
    }

    private AdSlotSource(AdRewardVideoSlot rewardVideoSlot) {
        this.type = 2;
        this.rewardVideoSlot = rewardVideoSlot;
    }

    private AdSlotSource(AdSplashSlot splashSlot) {
        this.type = 3;
        this.splashSlot = splashSlot;
    }

    public boolean isBanner() {
        return type == 0;
    }

    public boolean isInterstitial() {
        return type == 1;
    }

    public boolean isRewardVideo() {
        return type == 2;
    }

    public boolean isSplash() {
        return type == 3;
    }

    public boolean isEmpty() {
        return type == -1;
    }

    public AdBannerSlot getBannerSlot() {
        return bannerSlot;
    }

    public AdSplashSlot getSplashSlot() {
        return splashSlot;
    }


    public AdInterstitialSlot getInterstitialSlot() {
        return interstitialSlot;
    }

    public AdRewardVideoSlot getRewardVideoSlot() {
        return rewardVideoSlot;
    }

    /**
     * Markers are tested in the order &b, &rv, &i, &s, so a string that holds both &b and &s
     * becomes a banner. With no marker it returns an empty source, and a null json throws
     * NullPointerException.
     */
    public static AdSlotSource parse(String json) {
        if (json.contains("&b")) {
            // Gson fills fields by name through the slot's no-arg constructor, so the Builder
            // defaults are not applied here.
            AdBannerSlot bannerSlot = new Gson().fromJson(json, AdBannerSlot.class);
            return new AdSlotSource(bannerSlot);
        } else if (json.contains("&rv")) {
            AdRewardVideoSlot rewardVideoSlot = new Gson().fromJson(json, AdRewardVideoSlot.class);
            return new AdSlotSource(rewardVideoSlot);
        } else if (json.contains("&i")) {
            AdInterstitialSlot interstitialSlot = new Gson().fromJson(json, AdInterstitialSlot.class);
            return new AdSlotSource(interstitialSlot);
        } else if (json.contains("&s")) {
            AdSplashSlot splashSlot = new Gson().fromJson(json, AdSplashSlot.class);
            return new AdSlotSource(splashSlot);
        }
        return new AdSlotSource();
    }

    public static AdSlotSource empty() {
        return new AdSlotSource();
    }
}
