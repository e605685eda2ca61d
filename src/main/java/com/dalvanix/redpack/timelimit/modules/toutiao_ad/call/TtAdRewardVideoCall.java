/*
 * Adapts a reward video ad from the Bytedance open ad SDK to the app's reward-video interfaces.
 * The outer call forwards one loaded source, an error code or a cache notice to the callbacks held
 * by its base class, each only if set. The nested source wraps one TTRewardVideoAd. It relays
 * playback and reward events without a platform tag, and download events tagged "ttad". render
 * shows the ad in a given activity.
 */
package com.dalvanix.redpack.timelimit.modules.toutiao_ad.call;

import android.app.Activity;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.BaseAdRewardVideoCall;
import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;

public class TtAdRewardVideoCall extends BaseAdRewardVideoCall {

    /**
     * Unlike the banner and information calls, a load delivers one source, not a list.
     */
    public void didAdLoad(AdRewardVideoSource adRewardVideoRender) {
        if (loadCallback != null) {
            loadCallback.execute(adRewardVideoRender);
        }
    }

    public void didAdError(ErrorCode code) {
        if (errorCallback != null) {
            errorCallback.execute(code);
        }
    }

    /**
     * The callback always receives the fixed string "success"; the call carries no other data.
     */
    public void didAdCached() {
        if (cacheCallback != null) {
            cacheCallback.execute("success");
        }
    }

    public static class TTAdRewardVideoSource implements AdRewardVideoSource {

        /**
         * Only render checks this for null; the two listener setters call it directly and would
         * throw on a null ad.
         */
        private TTRewardVideoAd ad;

        public TTAdRewardVideoSource(TTRewardVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public AdRewardVideoSource setAdRewardVideoInteractionListener(AdRewardVideoInteractionListener listener) {
            // Playback and reward events go to the app listener with the SDK's arguments and no
            // "ttad" tag, unlike the download events below.
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (listener != null) {
                        listener.onAdVideoBarClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    if (listener != null) {
                        listener.onVideoError();
                    }
                }

                // The three reward values go to the listener unchanged and in order.
                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                    if (listener != null) {
                        listener.onRewardVerify(b, i, s);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
            });
            return this;
        }

        /**
         * With a null ad this does nothing, so the caller gets no error and no ad is shown.
         */
        @Override
        public void render(Activity activity) {
            if (ad != null) {
                // The SDK shows the video in the given activity.
                ad.showRewardVideoAd(activity);
            }
        }

        @Override
        public AdRewardVideoSource setAdDownloadListener(AdDownloadListener listener) {
            // Each SDK download event goes to the app method of the same name, with "ttad" added
            // as the first argument. A null listener still installs an SDK listener that ignores
            // every event.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (listener != null) {
                        listener.onIdle("ttad");
                    }
                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    if (listener != null) {
                        listener.onDownloadActive("ttad", l, l1, s, s1);
                    }
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    if (listener != null) {
                        listener.onDownloadPaused("ttad", l, l1, s, s1);
                    }
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    if (listener != null) {
                        listener.onDownloadFailed("ttad", l, l1, s, s1);
                    }
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    if (listener != null) {
                        listener.onDownloadFinished("ttad", l, s, s1);
                    }
                }

                @Override
                public void onInstalled(String s, String s1) {
                    if (listener != null) {
                        listener.onInstalled("ttad", s, s1);
                    }
                }
            });

            return this;
        }
    }
}
