/*
 * Turns banner SDK results into calls on the stored callbacks and wraps a loaded banner view as a
 * source that accepts an interaction listener. GdtAdModule's banner listener calls didAdLoad or
 * didAdError. Each of these does nothing when its callback was never set. The source's dislike,
 * slide interval and download listener setters only return this, and render does nothing.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import android.app.Activity;
import android.view.View;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerRender;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSource;
import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;

import java.util.List;

public class GdtAdBannerCall extends BaseAdBannerCall {

    /**
     * Forwards the list unchanged; GdtAdModule passes a one-element list.
     */
    public void didAdLoad(List<AdBannerSource> sourceList) {
        if(onAdLoadCallback != null) {
            onAdLoadCallback.execute(sourceList);
        }
    }

    public void didAdError(ErrorCode errorCode) {
        if(onAdErrorCallback != null) {
            onAdErrorCallback.execute(errorCode);
        }
    }

    @Override
    public String platform() {
        return "gdtad";
    }

    public static class GdtAdBannerSource implements AdBannerSource,AdBannerRender {

        private View bannerView;
        /**
         * Public so GdtAdModule's click handler can read it directly; while it is null, that
         * handler drops clicks.
         */
        public AdBannerInteractionListener adBannerInteractionListener;

        /**
         * Accepts any View; GdtAdModule passes its UnifiedBannerView.
         */
        public GdtAdBannerSource(View bannerView) {
            this.bannerView = bannerView;
        }

        public View getBannerView() {
            return bannerView;
        }

        @Override
        public AdBannerRender setInteractionListener(AdBannerInteractionListener listener) {
            this.adBannerInteractionListener = listener;
            return this;
        }

        @Override
        public AdBannerSource bindDislike(Activity activity, Callback1<String> callback) {
            return this;
        }

        @Override
        public AdBannerSource setSlideIntervalTime(int intervalTime) {
            return this;
        }

        @Override
        public AdBannerSource setAdDownloadListener(AdDownloadListener listener) {
            return this;
        }

        /**
         * Intentionally empty here.
         */
        @Override
        public void render() {

        }
    }

}
