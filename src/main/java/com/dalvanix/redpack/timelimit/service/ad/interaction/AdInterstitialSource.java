/*
 * A loaded interstitial: show(Activity) returns its AdInterstitialEntity controls, dismiss removes
 * it, and getters give its source, title and description.
 */
package com.dalvanix.redpack.timelimit.service.ad.interaction;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;

public interface AdInterstitialSource {
    AdInterstitialEntity show(Activity activity);

    void dismiss();

    AdInterstitialSource setAdDownloadListener(AdDownloadListener callback);

    String getSource();

    String getTitle();

    String getDescription();
}
