package com.dalvanix.redpack.timelimit.service.ad.splash;

import android.view.View;

/**
 * All callbacks default to no-ops, so subclasses override only the events they need, such as
 * onAdSkip or onAdTimeOver to leave the splash.
 */
public abstract class AdSplashInteractionListener {

    /**
     * PangolinAd in the exposed callback
     * @param adId  appId
     * @param view  SplashView
     * @param interactionType Pangolin type;
     */
    public void onAdShow(String adId,View view,int interactionType){

    }

    /**
     * PangolinAd was clicked in the callback
     * @param adId appId
     * @param view SplashView
     * @param interactionType Pangolin Type
     */
    public void onAdClicked(String adId,View view,int interactionType){

    }

    /**
     * PangolinAd in the callback after skipping,
     * only for非强制跳过
     * @param adId appId
     */
    public void onAdSkip(String adId){

    }


    /**
     * PangolinAd countdown ends
     * @param adId appId
     */
    public void onAdTimeOver(String adId){

    }
}
