/*
 * Adapts an information-feed ad from the Bytedance open ad SDK to the app's information
 * interfaces. The outer call forwards loaded sources or an error code to its base class callbacks
 * when they are set. The nested source wraps one TTNativeExpressAd and relays its interaction
 * events tagged "ttad".
 */
package com.dalvanix.redpack.timelimit.modules.toutiao_ad.call;

import android.app.Activity;
import android.view.View;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.BaseAdInformationCall;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;

import java.util.List;

public class TtAdInformationCall extends BaseAdInformationCall {


    /**
     * With no load callback registered, the list is discarded.
     */
    public void didAdLoad(List<AdInformationSource> adInformationRenders) {
        if (onAdLoadCallback != null) {
            onAdLoadCallback.execute(adInformationRenders);
        }
    }

    /**
     * With no error callback registered, the error code is discarded.
     */
    public void didAdError(ErrorCode code) {
        if (onAdErrorCallback != null) {
            onAdErrorCallback.execute(code);
        }
    }

    public static class TTAdInformationSource implements AdInformationSource {

        private TTNativeExpressAd mAd;

        public TTAdInformationSource(TTNativeExpressAd mAd) {
            this.mAd = mAd;
        }

        /**
         * Returns the wrapped SDK ad itself, giving callers direct access to SDK features that
         * this source does not wrap.
         */
        public TTNativeExpressAd getInformation() {
            return mAd;
        }

        @Override
        public AdInformationSource bindDislike(Activity activity, Callback1<String> callback) {
            // TODO: 获取不到 dislike ???
            return this;
        }

        @Override
        public AdInformationSource setInteractionListener(AdInformationInteractionListener listener) {
            // Uses the SDK's AdInteractionListener, which adds a dismiss event to the express
            // callbacks.
            mAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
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

                // A dismissal is not forwarded to the app listener.
                @Override
                public void onAdDismiss() {
                }
            });
            return this;
        }
    }
}
