/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry here serves.
 * Written only from how this app calls it; no ad network is reached.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * A placeholder splash shown in the given container for 5 s, ticking each second with the time
 * left (4.9 s, 3.9 s ... 0.9 s), then dismissed.
 */
public class SplashAD {
    private static final long SHOW_TIME = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "pos id is empty"));
                    return;
                }
                TextView view = new TextView(activity);
                view.setText("开屏广告");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.rgb(0x33, 0x99, 0x66));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_TIME - 100);
            }
        });
    }

    private void tick(final long left) {
        listener.onADTick(left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (left < 1000) {
                    listener.onADDismissed();
                } else {
                    tick(left - 1000);
                }
            }
        }, Math.min(left, 1000));
    }
}
