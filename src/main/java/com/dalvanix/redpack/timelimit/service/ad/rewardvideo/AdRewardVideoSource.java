/*
 * A loaded reward video, drawn through the inherited render(Activity). Its two setters attach
 * interaction and download listeners and return the source for chaining.
 */
package com.dalvanix.redpack.timelimit.service.ad.rewardvideo;

import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;

public interface AdRewardVideoSource extends AdRewardVideoRenderer {

    AdRewardVideoSource setAdRewardVideoInteractionListener(AdRewardVideoInteractionListener listener);


    AdRewardVideoSource setAdDownloadListener(AdDownloadListener adDownloadListener);
}
