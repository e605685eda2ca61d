/*
 * Registers itself as the app's AdService when the module loads and serves banner, reward video
 * and information ads through the TTAdSdk library. Each public load method checks the slot, builds
 * an SDK AdSlot from its fields, starts an asynchronous SDK load, and returns a call object at
 * once. The SDK listeners later push errors or wrapped ad sources into that object. preInit
 * initialises the SDK lazily, guarded by mIsInit, from the reward video and information paths, and
 * the reward video path first waits for the permission check.
 */
package com.dalvanix.redpack.timelimit.modules.toutiao_ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdBannerCall;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdRewardVideoCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.PermissionService;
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
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoAdModule extends BaseModule implements AdService {

    /**
     * Set only after TTAdSdk.init returns without throwing, so a failed init is attempted again on
     * the next preInit.
     */
    private boolean mIsInit;

    @Override
    protected void load(Context context) {
        // Makes this instance the AdService that ModuleServices hands out; unload removes it
        // again.
        registerService(AdService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(AdService.class);
    }

    void preInit(final Context context) {

        // After a successful init, repeated calls return at once.
        if (mIsInit) return;

        try {

            // The app id from the cached ad config wins when it is non-empty; otherwise the
            // built-in id is used.
            AdConfigVo adConfigVo = CachedModelService.find(AdConfigVo.class);
            String appId = "5018426";
            if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAppIdTT()) ) {
                appId = adConfigVo.getAppIdTT();
            }

            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                    .appId(appId)
                    .appName("红包天天抢")
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .titleBarTheme(1) //落地页主题
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                    .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                    .supportMultiProcess(true) //是否支持多进程，true支持
                    .build());
            mIsInit = true;
        } catch (Exception e) {
            // Init errors are only logged, with String.valueOf guarding a null message; mIsInit
            // stays false.
            Log.e("Toutiao", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public AdBannerSlotCall loadBannerAd(final Activity activity, AdBannerSlot slot) {
        // An invalid slot gives null instead of a call object, so the caller receives nothing to
        // attach listeners to.
        if (!slot.isValidSlot()) return null;
        // Every platform value, "ttad" or any other, falls through to the same TT loader; the two
        // branches below do the same.
        switch (slot.getAdPlatform()) {
            case "ttad":
            default:
                return loadTTBannerAd(activity, slot);
        }
    }

    @Override
    public AdRewardVideoSlotCall loadRewardVideoAd(Activity activity, AdRewardVideoSlot slot) {
        if (!slot.isValidSlot()) return null;
        switch (slot.getAdPlatform()) {
            case "ttad":
            default:
                return loadTTRewardVideoAd(activity, slot);
        }
    }

    @Override
    public AdInformationSlotCall loadInformationAd(Activity activity, AdInformationSlot slot) {
        if (!slot.isValidSlot()) return null;
        switch (slot.getAdPlatform()) {
            case "ttad":
            default:
                return loadTTInformationAd(activity, slot);
        }
    }

    private AdBannerSlotCall loadTTBannerAd(Activity activity, AdBannerSlot slot) {

        // A new native loader is created from the given activity for each request.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        final TtAdBannerCall call = new TtAdBannerCall();

        // Banner slots take the image size and the express view size separately from the slot.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getCodeId())
                .setSupportDeepLink(slot.isSupportDeepLink())
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(slot.getAcceptWidth(), slot.getAcceptHeight())
                .setExpressViewAcceptedSize(slot.getExpressWidth(),
                        slot.getExpressHeight()).build();

        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                call.didAdError(new ErrorCode(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // A null or empty result is reported as a successful load of an empty list, not as
                // an error.
                if (ads == null || ads.size() == 0) {
                    call.didAdLoad(new ArrayList<AdBannerSource>());
                    return;
                }

                List<AdBannerSource> list = new ArrayList<>();
                for (TTNativeExpressAd nativeExpressAd : ads) {
                    // Each SDK ad is wrapped in the module's own source type, so the call only
                    // hands out AdBannerSource objects.
                    list.add(new TtAdBannerCall.TTAdBannerSource(nativeExpressAd));
                }
                call.didAdLoad(list);
            }
        });

        return call;
    }

    private AdRewardVideoSlotCall loadTTRewardVideoAd(final Activity activity, final AdRewardVideoSlot slot) {

        // The call is returned before the permission check finishes; results reach it later from
        // inside the permission callback.
        final TtAdRewardVideoCall call = new TtAdRewardVideoCall();


        PermissionService permissionService = ModuleServices.moduleService("Permission", PermissionService.class);
        // All SDK setup and loading happens inside this callback, so the returned call gets a
        // result only after the permission service calls back.
        permissionService.startCheckAllPermission(activity, new Callback1<Context>() { // 先检测权限
            @Override
            public void execute(Context context) {
                try {
                    preInit(activity);
                    TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                    // The accepted image size is 80% of the screen, truncated: a 1080 by 2340
                    // pixel screen gives 864 by 1872.
                    int imageSizeWidth = (int) (dm.widthPixels * 0.8F);
                    int imageSizeHeight = (int) (dm.heightPixels * 0.8F);

                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(slot.getCodeId())
                            .setImageAcceptedSize(imageSizeWidth, imageSizeHeight)
                            .setSupportDeepLink(slot.isSupportDeepLink())
                            .setAdCount(slot.getAdCount())
                            .setRewardName(slot.getName())
                            .setRewardAmount(slot.getAmount())
                            .setUserID(slot.getUserId())
                            .setOrientation(slot.getOrientation())
                            .setMediaExtra(slot.getMediaExtra())
                            .build();

                    ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            call.didAdError(new ErrorCode(code, message));
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            // The loaded ad is wrapped before being passed on, and the SDK's
                            // separate cached event is forwarded through didAdCached.
                            TtAdRewardVideoCall.TTAdRewardVideoSource rewardVideoSource = new TtAdRewardVideoCall.TTAdRewardVideoSource(ad);
                            call.didAdLoad(rewardVideoSource);
                        }

                        @Override
                        public void onRewardVideoCached() {
                            call.didAdCached();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while initialising, building the slot or starting the load is
                    // reported through the call as code 500 with the exception message.
                    call.didAdError(new ErrorCode(500, e.getMessage()));
                }
            }
        });



        return call;
    }

    private AdInformationSlotCall loadTTInformationAd(Activity activity, AdInformationSlot slot) {
        // Unlike the reward path, this one runs straight away with no permission check.
        final TtAdInformationCall call = new TtAdInformationCall();

        preInit(activity);

        try {
            // Information ads use the slot's accepted size for both the image and the express
            // view.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slot.getCodeId())
                    .setSupportDeepLink(slot.isSupportDeepLink())
                    .setImageAcceptedSize(slot.getAcceptWidth(), slot.getAcceptHeight())
                    .setExpressViewAcceptedSize(slot.getAcceptWidth(), slot.getAcceptHeight()).setNativeAdType(2)
                    .build();

            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    call.didAdError(new ErrorCode(code, message));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Same rule as banners: no ads is a load of an empty list rather than an
                    // error.
                    if (ads == null || ads.size() == 0) {
                        call.didAdLoad(new ArrayList<AdInformationSource>());
                    } else {
                        List<AdInformationSource> list = new ArrayList<>();
                        for (TTNativeExpressAd nativeExpressAd : ads) {
                            list.add(new TtAdInformationCall.TTAdInformationSource(nativeExpressAd));
                        }
                        call.didAdLoad(list);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures thrown before the SDK accepts the request come back through the call as
            // code 500 instead of propagating to the caller.
            call.didAdError(new ErrorCode(500, e.getMessage()));
        }

        return call;
    }
}
