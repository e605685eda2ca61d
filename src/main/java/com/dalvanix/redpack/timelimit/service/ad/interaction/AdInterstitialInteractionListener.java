package com.dalvanix.redpack.timelimit.service.ad.interaction;

import android.view.View;

/**
 * Every callback carries the ad id and the source it concerns, so one listener can tell several
 * ads apart.
 */
public interface AdInterstitialInteractionListener {
    /**
     * at ad exposure time, it happens
     * @param adId
     * @param entity
     */
    void onAdShow(String adId,AdInterstitialSource entity);


    /**
     * when adView onClick, invoke this method
     * @param adId
     * @param view
     * @param entity
     */
    void onAdClicked(String adId, View view,AdInterstitialSource entity);


    void onAdCreativeClick(String adId, View view, AdInterstitialSource entity);
}
