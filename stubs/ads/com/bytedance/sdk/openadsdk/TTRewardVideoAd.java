/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
 * Written only from how this app calls it; no ad network is reached.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Arrays;

/**
 * "Plays" at once: show, video complete, reward, close, in that order, on the main thread (show and
 * close when the user closes it early).
 */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    // The "ads.closedEarly" setting lists code ids whose video the user closes before it ends.
                    if (!Arrays.asList(System.getProperty("ads.closedEarly", "").split(",")).contains(slot.codeId)) {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                    }
                    listener.onAdClose();
                }
            }
        });
    }
}
