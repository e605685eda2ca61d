/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry here serves.
 * Written only from how this app calls it; no ad network is reached.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * A banner that shows a placeholder panel once loaded.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "pos id is empty"));
                    return;
                }
                TextView text = new TextView(getContext());
                text.setText("广告");
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.rgb(0x33, 0x99, 0x66));
                addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 120));
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
