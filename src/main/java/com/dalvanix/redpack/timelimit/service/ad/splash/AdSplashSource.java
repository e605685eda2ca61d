package com.dalvanix.redpack.timelimit.service.ad.splash;

import android.view.View;

import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;

/**
 * Setters return this source, so listeners and setNotAllowCountdown() can be chained before
 * getSplashView() is read.
 */
public interface AdSplashSource {

    /**
     * set PangolinAd Interaction monitor
     * @param listener AdInteraction Monitor
     * @return this
     */
    AdSplashSource setAdInteractionListener(AdSplashInteractionListener listener);


    /**
     * set splashAd download listener
     * @param callback download listener
     */
    AdSplashSource setAdDownloadListener(AdDownloadListener callback);


    /**
     * don't display PangolinSplash JumpView
     */
    AdSplashSource setNotAllowCountdown();


    /**
     * get PangolinSplash view: include the picture
     * @return splash view
     */
    View getSplashView();

    /**
     * get the ad interaction type
     * @return interaction type
     */
    int getInteractionType();
}
