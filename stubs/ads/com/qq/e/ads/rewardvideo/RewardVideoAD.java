/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry here serves.
 * Written only from how this app calls it; no ad network is reached.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Arrays;

/**
 * Loads on the main thread (an empty or unfilled position id is an error); showAD "plays" at once: show,
 * expose, video complete, reward, close (or show, expose, close when the user closes it early).
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(4001, "pos id is empty"));
                    return;
                }
                // The "ads.noFill" setting lists position ids the network has no video for.
                if (Arrays.asList(System.getProperty("ads.noFill", "").split(",")).contains(posId)) {
                    listener.onError(new AdError(5004, "no fill"));
                    return;
                }
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                // The "ads.closedEarly" setting lists position ids whose video the user closes before it ends.
                if (!Arrays.asList(System.getProperty("ads.closedEarly", "").split(",")).contains(posId)) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
                listener.onADClose();
            }
        });
    }
}
