/*
 * Adapts the SDK's banner, native express and reward video ads to the app's AdService interface.
 * load registers this module as the AdService and reads the cached AdConfigVo. Each load method
 * then takes an app id from that config, builds an SDK ad object, starts loading it and returns a
 * call object at once. The SDK listener later reports results through the call's didAdLoad and
 * didAdError methods. It also routes show, click, reward and close events to the interaction
 * listener the caller set on the wrapped source. The latest ad of each kind sits in a module
 * field, so a new load replaces the one before it.
 */
package com.dalvanix.redpack.timelimit.modules.gdt_ad;

import android.app.Activity;
import android.content.Context;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdBannerCall;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdRewardVideoCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSlot;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.banner.AdBannerSource;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlotCall;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlotCall;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 *广点通广告
 */

public class GdtAdModule extends BaseModule implements AdService {

    /**
     * Holds the most recently created reward video ad; each loadRewardVideoAd call that passes the
     * slot check overwrites it.
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * Only one banner is held at a time. loadGdtBannerAd destroys the previous one before creating
     * the next.
     */
    private UnifiedBannerView bannerView;
    /**
     * Most recent native express loader; replaced by each information load that passes the slot
     * check.
     */
    private NativeExpressAD nativeExpressAD;

    /**
     * Written in onADLoaded: the source from the most recent information load.
     */
    private GdtAdInformationCall.GdtAdInformationSource gdtAdInformationSource;
    /**
     * Package-private; set in each banner onADReceive and read by the banner click handler, so it
     * always refers to the latest received banner.
     */
    GdtAdBannerCall.GdtAdBannerSource bannerSource;

    /**
     * Null or an empty GDT app id here makes every load method fall back to the literal default
     * app id.
     */
    private AdConfigVo adConfigVo;

    /**
     * Registration makes this instance reachable as the AdService; the config is read here because
     * all three loaders consult adConfigVo.
     */
    @Override
    protected void load(Context context) {
        registerService(AdService.class, this);
        adConfigVo = CachedModelService.find(AdConfigVo.class);
    }

    /**
     * Only removes the service registration; the ad fields keep whatever they last held.
     */
    @Override
    protected void unload(Context context) {
        unregisterService(AdService.class);
    }

    @Override
    public AdBannerSlotCall loadBannerAd(Activity activity, AdBannerSlot adBannerSlot) {
        // A missing slot or an empty code id returns null rather than a call object, so callers
        // must null-check before chaining onAdLoad or onAdError.
        if (adBannerSlot == null || StringUtil.isNullOrEmpty(adBannerSlot.getCodeId())) {
            return null;
        }

        return loadGdtBannerAd(activity, adBannerSlot.getCodeId());
    }

    @Override
    public AdRewardVideoSlotCall loadRewardVideoAd(Activity activity, AdRewardVideoSlot adRewardVideoSlot) {
        final GdtAdRewardVideoCall call = new GdtAdRewardVideoCall();
        // Unlike the banner and information loaders, an invalid slot yields a call object that
        // never fires any callback, not null.
        if(adRewardVideoSlot == null || StringUtil.isNullOrEmpty(adRewardVideoSlot.getCodeId())) {
            return call;
        }

        // The literal default is used unless the cached config holds a non-empty app id; the other
        // two loaders repeat this fallback.
        String appId = "YOUR_GDT_APP_ID";
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAppIdGDT())) {
            appId = adConfigVo.getAppIdGDT();
        }

        // Each listener wraps the ad it was created for, not the shared field, which a later load
        // replaces before this one answers.
        final RewardVideoAD[] loading = new RewardVideoAD[1];
        // The array element lets the anonymous listener refer to the ad under construction, since
        // a final local cannot be read inside its own initializer.
        this.rewardVideoAD = loading[0] = new RewardVideoAD(activity, appId, adRewardVideoSlot.getCodeId(), new RewardVideoADListener() {
            // Set only in onADLoad; the show, reward, click, complete and close handlers read its
            // listener.
            private GdtAdRewardVideoCall.GdtAdRewardVideoSource source = null;
            @Override
            public void onADLoad() {
                // Wraps this listener's own ad, so render() on the source calls showAD on exactly
                // this instance.
                source = new GdtAdRewardVideoCall.GdtAdRewardVideoSource(loading[0]);
                call.didAdLoad(source);
            }

            @Override
            public void onVideoCached() {
                // Cached is reported once the SDK has the video itself.
                call.didAdCached();

            }

            @Override
            public void onADShow() {

                // Forwarding happens only once the caller has set an interaction listener on the
                // source it received from onAdLoad.
                if (source.listener != null) {
                    source.listener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {

                if (source.listener != null) {
                    // onReward carries no parameters, so the reward is reported as verified with
                    // amount 0 and an empty name.
                    source.listener.onRewardVerify(true, 0, "");
                }
            }

            @Override
            public void onADClick() {

                if (source.listener != null) {
                    source.listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onVideoComplete() {

                if (source.listener != null) {
                    source.listener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {

                if (source.listener != null) {
                    source.listener.onAdClose();
                }
            }

            @Override
            public void onError(AdError adError) {
                // The SDK error code and message are copied into the app's ErrorCode.
                call.didAdError(new ErrorCode(adError.getErrorCode(), adError.getErrorMsg()));
            }
        });

        this.rewardVideoAD.loadAD();

        return call;
    }

    @Override
    public AdInformationSlotCall loadInformationAd(final Activity activity, final AdInformationSlot adInformationSlot) {
        if (adInformationSlot != null && !StringUtil.isNullOrEmpty(adInformationSlot.getCodeId())) {
            return loadGdtInformationAd(activity, adInformationSlot.getCodeId(), adInformationSlot.getAcceptWidth(), adInformationSlot.getAcceptHeight());
        }
        return null;
    }

    private AdBannerSlotCall loadGdtBannerAd(Activity activity, String codeId) {
        final GdtAdBannerCall call = new GdtAdBannerCall();

        if(this.bannerView != null) {
            this.bannerView.destroy();
        }

        String appId = "YOUR_GDT_APP_ID";
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAppIdGDT())) {
            appId = adConfigVo.getAppIdGDT();
        }

        this.bannerView = new UnifiedBannerView(activity, appId, codeId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {

                        if (call != null) {
                            call.didAdError(new ErrorCode(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onADReceive() {

                        // The single received banner is delivered as a one-element list, matching
                        // the list-based callback type.
                        List<AdBannerSource> adBannerSources = new ArrayList<>();
                        // Wraps the module's current bannerView field and stores the source where
                        // onADClicked reads it.
                        bannerSource = new GdtAdBannerCall.GdtAdBannerSource(bannerView);
                        adBannerSources.add(bannerSource);
                        if (call != null) {
                            call.didAdLoad(adBannerSources);
                        }
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClosed() {

                    }

                    @Override
                    public void onADClicked() {

                        if (bannerSource.adBannerInteractionListener != null) {
                            // Clicks are forwarded with the platform tag "gdt", the banner view
                            // and 0.
                            bannerSource.adBannerInteractionListener.onAdClicked("gdt",bannerView, 0);
                        }

                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }

                    @Override
                    public void onADCloseOverlay() {

                    }
                });

        if (this.bannerView != null) {
            this.bannerView.loadAD();
        }

        return call;
    }

    /**
     * Requests one native express ad of the given size; for example, a slot accepting 300 by 200
     * produces ADSize(300, 200).
     */
    private AdInformationSlotCall loadGdtInformationAd(Activity activity, String codeId, int width, int height) {
        final GdtAdInformationCall call = new GdtAdInformationCall();

        String appId = "YOUR_GDT_APP_ID";
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAppIdGDT())) {
            appId = adConfigVo.getAppIdGDT();
        }

        // Each listener keeps the source of its own ad, so a click reaches the listener of the ad
        // clicked, not of the one loaded last.
        final GdtAdInformationCall.GdtAdInformationSource[] loaded = new GdtAdInformationCall.GdtAdInformationSource[1];
        this.nativeExpressAD = new NativeExpressAD(activity , new ADSize(width,height), appId, codeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {

                if (call != null) {
                    call.didAdError(new ErrorCode(adError.getErrorCode(), adError.getErrorMsg()));
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view of a non-empty list is used; a null or empty list fires
                // neither load nor error, so the call's callbacks stay silent.
                if (list != null && list.size() > 0 && call != null) {
                    NativeExpressADView nri = list.get(0);
                    // Stored both in the shared field and in this listener's own slot; the click
                    // handler below reads only the slot.
                    gdtAdInformationSource = loaded[0] = new GdtAdInformationCall.GdtAdInformationSource(nri);
                    List<AdInformationSource> gdtAdInformationSources = new ArrayList<>();
                    gdtAdInformationSources.add(gdtAdInformationSource);
                    if (call != null) {
                        call.didAdLoad(gdtAdInformationSources);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

                if (loaded[0].listener != null) {
                    // The clicked view itself is forwarded with the tag "gdt" and 0.
                    loaded[0].listener.onAdClicked("gdt",nativeExpressADView, 0);
                }

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Asks for a single ad, which matches onADLoaded using only index 0.
        this.nativeExpressAD.loadAD(1);
        return call;
    }


}
