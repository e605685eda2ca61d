/*
 * Adapts a banner ad from the Bytedance open ad SDK (TTNativeExpressAd) to the app's banner
 * interfaces. The outer call relays load results and errors to callbacks held by its base class,
 * each only if one is set. The nested source wraps one SDK ad and turns SDK interaction and
 * download events into app listener calls tagged "ttad". Its setters return the same object, so
 * calls can be chained.
 */
package com.dalvanix.redpack.timelimit.modules.toutiao_ad.call;

import android.app.Activity;
import android.view.View;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.BaseAdBannerCall;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerRender;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSource;
import com.dalvanix.redpack.timelimit.service.ad.base.AdDownloadListener;

import java.util.List;

public class TtAdBannerCall extends BaseAdBannerCall {

    /**
     * Passes the list on unchanged; if no load callback is registered, the result is dropped
     * without notice.
     */
    public void didAdLoad(List<AdBannerSource> adBannerRenders) {
        if (onAdLoadCallback != null) {
            onAdLoadCallback.execute(adBannerRenders);
        }
    }

    /**
     * Same pattern as the load path: with no error callback set, the error code is discarded.
     */
    public void didAdError(ErrorCode code) {
        if (onAdErrorCallback != null) {
            onAdErrorCallback.execute(code);
        }
    }

    @Override
    public String platform() {
        // Matches the tag passed to every listener call in the nested source, so the two must be
        // kept the same.
        return "ttad";
    }

    /**
     * Implements both the source and the render interface, so setters typed for either one return
     * this same object.
     */
    public static class TTAdBannerSource implements AdBannerSource, AdBannerRender {

        /**
         * The constructor does not check for null, so with a null ad the setters that touch it
         * throw a NullPointerException.
         */
        private TTNativeExpressAd ad;

        public TTAdBannerSource(TTNativeExpressAd ad) {
            this.ad = ad;
        }

        @Override
        public AdBannerSource setSlideIntervalTime(int time) {
            ad.setSlideIntervalTime(time);
            return this;
        }

        @Override
        public AdBannerSource bindDislike(Activity activity, Callback1<String> callback) {
            //TODO 没找到 dislike ??
            return this;
        }

        @Override
        public void render() {

        }

        @Override
        public AdBannerRender setInteractionListener(AdBannerInteractionListener listener) {
            // The null check sits inside each callback, so passing a null listener still installs
            // an SDK listener that then ignores every event.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if (listener != null) {
                        listener.onAdClicked("ttad", view, i);
                    }

                }

                @Override
                public void onAdShow(View view, int i) {
                    if (listener != null) {
                        listener.onAdShow("ttad", view, i);
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (listener != null) {
                        listener.onRenderFail("ttad", view, s, i);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    if (listener != null) {
                        listener.onRenderSuccess("ttad", view, v, v1);
                    }
                }
            });
            return this;
        }

        @Override
        public AdBannerSource setAdDownloadListener(AdDownloadListener listener) {
            // Each SDK download event goes to the app method of the same name, with "ttad" added
            // as the first argument and the SDK arguments kept in order.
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
