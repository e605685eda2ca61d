/*
 * Reports a reward video's load, error and cache events to the stored callbacks and wraps the SDK
 * ad so the app can show it. GdtAdModule creates one call per request. It fires didAdLoad from
 * onADLoad, didAdCached from onVideoCached and didAdError from onError. Show, reward, click,
 * completion and close events go to the source's public listener field, and render starts playback
 * with showAD.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import android.app.Activity;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GdtAdRewardVideoCall extends BaseAdRewardVideoCall {

    public void didAdLoad(AdRewardVideoSource source) {
        if(loadCallback != null) {
            loadCallback.execute(source);
        }
    }

    public void didAdError(ErrorCode errorCode) {
        if(errorCallback != null) {
            errorCallback.execute(errorCode);
        }
    }

    /**
     * The cache callback always gets the fixed string "success"; this method passes no other
     * value.
     */
    public void didAdCached() {
        if(cacheCallback != null) {
            cacheCallback.execute("success");
        }
    }


    public static class GdtAdRewardVideoSource implements AdRewardVideoSource {

        private RewardVideoAD ad;
        /**
         * Public so GdtAdModule's listener can read it directly; while it is null, the module
         * drops the ad's events.
         */
        public AdRewardVideoInteractionListener listener;

        public GdtAdRewardVideoSource(RewardVideoAD ad) {
            this.ad = ad;
        }
        @Override
        public AdRewardVideoSource setAdRewardVideoInteractionListener(AdRewardVideoInteractionListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public AdRewardVideoSource setAdDownloadListener(AdDownloadListener listener) {
            return this;
        }

        @Override
        public void render(Activity activity) {
            if (ad != null) {
                ad.showAD();
            }
        }
    }

}
