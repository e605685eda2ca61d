/*
 * Shows a red-envelope dialog with a pulsing open button and a native express ad beneath it.
 * onCreate inflates the layout, starts the open_scale animation and works out the ad width in dp.
 * It then fills the ad frame, either from a view already cached for the configured first platform
 * or by requesting a fresh ad from that platform's AdService. Taps on the open image go to the
 * caller's ClickListenerInterface.doOpen. Closing goes through dismiss, which clears the frame,
 * calls doReLoad and destroys whichever ad object this dialog kept.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class OpenRedbagDialog extends AlertDialog {
    /**
     * Open-button image; its id is the only one clickListener reacts to.
     */
    public ImageView iv_item_redbag_open;
    Animation mAnimation;
    private Activity context;
    private ClickListenerInterface clickListenerInterface;
    private RelativeLayout xshb_rl_ad_item_redbag;
    private FrameLayout xshb_frame_ad_item_redbag;
    /**
     * Ad width in dp passed to the ad slot; 288 is the fallback when the screen-based value comes
     * out 0 or its computation throws.
     */
    private int expressWidth = 320 - 32;

    private AdService adService;
    private AdConfigVo adConfigVo;

    private AdInformationSlot adInformationSlot;

    /**
     * Set only by the fresh toutiao load path, and destroyed in dismiss.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * Set by both gdt paths, cached or fresh, and destroyed in dismiss.
     */
    private NativeExpressADView nativeExpressADView;
    private ImageView ivs_itemredbag_advertising;

    public OpenRedbagDialog(FragmentActivity context) {
        super(context, R.style.common_dialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        adConfigVo = CachedModelService.find(AdConfigVo.class);

        // Inflated without a parent and made the dialog content, so every findViewById below must
        // run after this.
        View container = LayoutInflater.from(context).inflate(R.layout.item_redbag, null);
        setContentView(container);

        iv_item_redbag_open = container.findViewById(R.id.iv_item_redbag_open);
        ivs_itemredbag_advertising = container.findViewById(R.id.ivs_itemredbag_advertising);
        xshb_rl_ad_item_redbag = container.findViewById(R.id.xshb_rl_ad_item_redbag);
        xshb_frame_ad_item_redbag = container.findViewById(R.id.xshb_frame_ad_item_redbag);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.open_scale);
        // The animation is attached to the open image and started at once; dismiss cancels it.
        iv_item_redbag_open.setAnimation(mAnimation);
        mAnimation.start();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // ad width in dp: 80% of the screen width minus margins
        try {
            // Example: a 1080 px wide screen at density 3 is 360 dp; 80% of that is 288, and minus
            // 24 gives 264 dp.
            expressWidth = (int) ((metrics.widthPixels / metrics.density) * 0.8) - 24;
            if (expressWidth == 0) {
                expressWidth = 320 - 32;
            }
        } catch (Exception e) {
            expressWidth = 320 - 32;
        }

        loadInformation();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This width is in pixels, unlike expressWidth: the same 1080 px screen gives an 864 px
        // window.
        lp.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        iv_item_redbag_open.setOnClickListener(new clickListener());
        // The close area only dismisses; the caller learns of it through doReLoad inside dismiss.
        container.findViewById(R.id.xshb_ll_close_dialog_redpack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A preloaded view for the configured first platform is shown at once and ends the method.
     * With no config, no platform, another platform value or an empty cache, a fresh request is
     * made instead.
     */
    private void loadInformation() {
        if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                ToutiaoAdVo toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
                if (null != toutiaoAdVo && toutiaoAdVo.getRedPackInformationView() != null) {
                    try {
                        ivs_itemredbag_advertising.setVisibility(View.GONE);
                        xshb_rl_ad_item_redbag.setVisibility(View.VISIBLE);
                        // The frame holds one ad at a time, so it is cleared before the new view
                        // is added.
                        xshb_frame_ad_item_redbag.removeAllViews();
                        // Unlike the gdt branch, the cached toutiao view stays in its cache and is
                        // not kept for destroy.
                        xshb_frame_ad_item_redbag.addView(toutiaoAdVo.getRedPackInformationView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else if (adConfigVo.getAdPlatformFrist().equals("gdt")) {
                GdtAdVo gdtAdVo = CachedModelService.find(GdtAdVo.class);
                if (null != gdtAdVo && gdtAdVo.getRedbagAdView() != null) {
                    try {
                        ivs_itemredbag_advertising.setVisibility(View.GONE);
                        xshb_rl_ad_item_redbag.setVisibility(View.VISIBLE);
                        xshb_frame_ad_item_redbag.removeAllViews();
                        xshb_frame_ad_item_redbag.addView(gdtAdVo.getRedbagAdView());
                        gdtAdVo.getRedbagAdView().render();
                        // Keeps the view so dismiss can destroy it, and takes it out of the cache,
                        // which must not hand a destroyed view to the next dialog.
                        nativeExpressADView = gdtAdVo.getRedbagAdView();
                        gdtAdVo.setRedbagAdView(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns even when adding the view threw, so no fresh request follows in that
                    // case.
                    return;
                }
            }
        }

        loadInformationNow();
    }

    /**
     * Chooses the AdService and slot id from the config. "toutiao" uses the ToutiaoAd module and
     * its redpack code id when one is set. Any other non-empty platform uses the Ad module with
     * the GDT redpack id or a fixed fallback. With no config or platform it builds a default
     * config set to "toutiao" and keeps the initial id.
     */
    private void loadInformationNow() {

        String informationIds = "945013912";

        if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdRedpack())) {
                    informationIds = adConfigVo.getInformationTtCodeIdRedpack();
                }
            } else {
                adService = ModuleServices.moduleService("Ad", AdService.class);
                if (StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdRedpack())) {
                    informationIds = "4091900018999870";
                } else {
                    informationIds = adConfigVo.getInformationGDTCodeIdRedpack();
                }
            }
        } else {
            // The default config is needed because the load callback reads getAdPlatformFrist
            // again and would otherwise find no platform.
            adConfigVo = new AdConfigVo();
            adConfigVo.setAdPlatformFrist("toutiao");
            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
        }


        // Uses the expressWidth computed in init, which runs before this method.
        adInformationSlot = AdSlotUtils.getAdInformationSlot(expressWidth, informationIds);

        adService.loadInformationAd(context, adInformationSlot).onAdLoad(new Callback1<List<AdInformationSource>>() {
            @Override
            public void execute(List<AdInformationSource> list) {
                // Only the first source is used; a null or empty list leaves the layout as it was,
                // with the ivs_itemredbag_advertising image still showing.
                if (null != list && list.size() > 0) {
                    if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                        // Sources are cast by platform, so each module must return its own source
                        // type.
                        TtAdInformationCall.TTAdInformationSource adViewSource = (TtAdInformationCall.TTAdInformationSource) list.get(0);
                        adViewSource.setInteractionListener(new AdInformationInteractionListener() {
                            @Override
                            public void onRenderSuccess(String type, View view, float width, float height) {
                                // The toutiao view is placed only once rendering succeeds, using
                                // the view handed to this callback.
                                try {
                                    ivs_itemredbag_advertising.setVisibility(View.GONE);
                                    xshb_rl_ad_item_redbag.setVisibility(View.VISIBLE);
                                    xshb_frame_ad_item_redbag.removeAllViews();
                                    xshb_frame_ad_item_redbag.addView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRenderFail(String type, View view, String message, int code) {

                            }

                            @Override
                            public void onAdClicked(String type, View view, int position) {
                                super.onAdClicked(type, view, position);
                            }
                        });
                        // render is called after the listener is attached so that onRenderSuccess
                        // is in place to receive the view; the ad object is kept so dismiss can
                        // destroy it.
                        adViewSource.getInformation().render();
                        ttNativeExpressAd = adViewSource.getInformation();
                    } else {
                        //GDT
                        GdtAdInformationCall.GdtAdInformationSource adViewSource = (GdtAdInformationCall.GdtAdInformationSource) list.get(0);
                        try {
                            ivs_itemredbag_advertising.setVisibility(View.GONE);
                            xshb_rl_ad_item_redbag.setVisibility(View.VISIBLE);
                            xshb_frame_ad_item_redbag.removeAllViews();
                            // The gdt view is added before render, whereas the toutiao view
                            // arrives only after rendering.
                            xshb_frame_ad_item_redbag.addView(adViewSource.getInformationView());
                            adViewSource.getInformationView().render();
                            nativeExpressADView = adViewSource.getInformationView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }


            }
        }).onAdError(new Callback1<ErrorCode>() {
            @Override
            public void execute(ErrorCode errorCode) {

            }
        });
    }

    /**
     * Without a listener, taps on the open image and the reload on dismiss are both skipped.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    public void dismiss() {
        // The frame is emptied before the ad objects are destroyed, and doReLoad runs before
        // either destroy.
        super.dismiss();
        mAnimation.cancel();

        xshb_frame_ad_item_redbag.removeAllViews();

        if (clickListenerInterface != null) {
            clickListenerInterface.doReLoad();
        }
        if (null != ttNativeExpressAd) {
            ttNativeExpressAd.destroy();
        }

        if (null != nativeExpressADView) {
            nativeExpressADView.destroy();
        }

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // WidgetUtil.notFastClick gates rapid repeat taps.
            if (WidgetUtil.notFastClick()) {
                if (clickListenerInterface != null) {
                    switch (view.getId()) {
                        case R.id.iv_item_redbag_open:
                            clickListenerInterface.doOpen();
                            break;
                    }
                }
            }
        }
    }

    /**
     * doOpen fires on an open-image tap; doReLoad fires on every dismiss, including one from the
     * close area.
     */
    public interface ClickListenerInterface {
        void doOpen();

        void doReLoad();
    }
}
