/*
 * Controls for a shown interstitial: bind a dislike callback to an Activity, set the interaction
 * listener, close visibility and cancelability, each returning an object for chaining.
 */
package com.dalvanix.redpack.timelimit.service.ad.interaction;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.Callback1;

public interface AdInterstitialEntity {

    AdInterstitialSource bindDislike(Activity activity, Callback1<String> onValuePositive);

    AdInterstitialEntity setAdInterstitialInteractionListener(AdInterstitialInteractionListener listener);

    AdInterstitialSource setCloseVisibility(boolean visibility);

    AdInterstitialSource setCancelable(boolean cancelable);
}
