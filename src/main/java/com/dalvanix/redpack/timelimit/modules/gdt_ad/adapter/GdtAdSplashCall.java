/*
 * Forwards splash load, error and timeout events to the callbacks stored by BaseAdSplashCall and
 * reports the platform as "gdtad". Each did method does nothing when its callback is unset.
 * GdtAdSplashSource wraps a SplashAD and stores an interaction listener. Its other members return
 * fixed results: interaction type 0, a null splash view, and this from the remaining setters.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import android.view.View;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;
import com.dalvanix.redpack.timelimit.service.ad.splash.AdSplashInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.splash.AdSplashSource;
import com.qq.e.ads.splash.SplashAD;

public class GdtAdSplashCall extends BaseAdSplashCall {

    public void didAdLoad(AdSplashSource source) {
        if(onAdSuccessCallback != null) {
            onAdSuccessCallback.execute(source);
        }
    }

    public void didAdError(ErrorCode errorCode) {
        if(onAdErrorCallback != null) {
            onAdErrorCallback.execute(errorCode);
        }
    }

    /**
     * Kept apart from didAdError because a timeout carries no ErrorCode; the callback receives no
     * arguments.
     */
    public void didAdTimeOut() {
        if(onAdTimeoutCallback != null) {
            onAdTimeoutCallback.execute();
        }
    }

    @Override
    public String platform() {
        return "gdtad";
    }


    public static class GdtAdSplashSource implements AdSplashSource {

        private SplashAD splashAD;

        private AdSplashInteractionListener listener;

        public GdtAdSplashSource(SplashAD splashAD) {
            this.splashAD = splashAD;
        }

        @Override
        public AdSplashSource setAdInteractionListener(AdSplashInteractionListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public int getInteractionType() {
            // Always 0, whatever the wrapped ad is.
            return 0;
        }

        @Override
        public AdSplashSource setAdDownloadListener(AdDownloadListener listener) {
            return this;
        }

        @Override
        public View getSplashView() {
            // Always null, so callers must not add this result to a layout without a null check.
            return null;
        }

        @Override
        public AdSplashSource setNotAllowCountdown() {
            return this;
        }
    }

}
