/*
 * Passes native express ad results to an information request's callbacks and wraps a loaded
 * NativeExpressADView as a source. GdtAdModule calls didAdLoad with a one-element list or
 * didAdError from its listener. Both return silently when no callback is set. The source exposes
 * the view through getInformationView and keeps the interaction listener in a public field that
 * the module's click handler reads.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter;

import android.app.Activity;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class GdtAdInformationCall extends BaseAdInformationCall {

    public void didAdLoad(List<AdInformationSource> sourceList) {
        if(onAdLoadCallback != null) {
            onAdLoadCallback.execute(sourceList);
        }
    }

    public void didAdError(ErrorCode errorCode) {
        if(onAdErrorCallback != null) {
            onAdErrorCallback.execute(errorCode);
        }
    }

    public static class GdtAdInformationSource implements AdInformationSource {

        private NativeExpressADView nativeExpressADView;

        /**
         * Null until setInteractionListener is called; while null, GdtAdModule drops clicks on
         * this ad.
         */
        public AdInformationInteractionListener listener;

        public GdtAdInformationSource(NativeExpressADView nativeExpressADView) {
            this.nativeExpressADView = nativeExpressADView;
        }

        public NativeExpressADView getInformationView() {
            return nativeExpressADView;
        }

        @Override
        public AdInformationSource setInteractionListener(AdInformationInteractionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Dislike binding is accepted but ignored; the callback is never called.
         */
        @Override
        public AdInformationSource bindDislike(Activity activity, Callback1<String> callback) {
            return this;
        }
    }

}
