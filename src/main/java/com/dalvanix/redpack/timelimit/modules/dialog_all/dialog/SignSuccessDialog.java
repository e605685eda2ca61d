/*
 * Shows the reward popup after a sign-in and, for a normal sign-in, lets the user double the coins
 * by watching a rewarded video. After show() triggers onCreate, init picks one of three layouts
 * from signType and plays a sound. Taps go through clickListener, either to the caller's
 * ClickListenerInterface or, for doubling, to an ad-order request, then showRewardVideo or
 * loadRewardVideo, then onRewardVideoClose. The ad callbacks share canReward, requestVideoNum,
 * progressDialog and uCoin. A confirmed double request doubles uCoin, and runnable switches the
 * view to the doubled state.
 */
package com.dalvanix.redpack.timelimit.modules.dialog_all.dialog;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.sign.repository.SignRepository;
import com.dalvanix.redpack.timelimit.modules.sign.viewmodel.SignViewModel;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields stay null until onCreate runs init, so runnable and the click handling depend on
 * the dialog having been shown first.
 */
public class SignSuccessDialog extends AlertDialog {
    private ClickListenerInterface clickListenerInterface;
    private LinearLayout xshb_ll_double_dialog_signSuccess;//翻倍布局
    private TextView xshb_text_get_dialog_signSuccess;//取出
    private TextView xshb_text_cash_dialog_signSuccess;//翻倍金额
    private TextView xshb_text_beginSign_dialog_signSuccess;//翻倍
    private TextView xshb_text_signSuccess_dialog_signSuccess;//成功提示语
    private ImageView xshb_iv_close_dialog_signSuccess;//关闭
    private ImageView xshb_iv_video_dialog_signSuccess;//视频
    private FragmentActivity context;
    /**
     * Values other than 1 and 2 get the doubling layout in init, but a tap on the doubling button
     * only starts a video when the value is exactly 0.
     */
    private int signType;//签到方式 0：普通签到（可翻倍） 1：奖励已翻倍 2：补签
    private Handler handler = null;
    /**
     * Shown with a leading plus. After a confirmed double request it is replaced by twice its
     * value, so later reads see the doubled amount.
     */
    private long uCoin;
    private MediaPlayer mediaPlayer;

    private SignViewModel mViewModel;
    /**
     * Failed video loads in the current attempt. 0 picks the configured first platform and any
     * higher value the other one; it is reset to 0 on a successful load or after giving up.
     */
    private int requestVideoNum = 0;
    private AdConfigVo adConfigVo;
    /**
     * Written by the video's reward-verify callback and read when the video closes.
     * onRewardVideoClose clears it before sending the double request, so a later close without a
     * new verify sends nothing.
     */
    private boolean canReward = false;
    /**
     * Created by loadRewardVideo and dismissed either by onRewardVideoClose or after the last
     * failed load.
     */
    private ProgressDialog progressDialog;//进度条弹框

    /**
     * Only stores the arguments; the views, the view model and the ad config are set up later in
     * init.
     */
    public SignSuccessDialog(FragmentActivity context, int signType, long uCoin) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.signType = signType;
        this.uCoin = uCoin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Builds the view model before the layout, because the doubling tap and the ad callbacks use
     * it.
     */
    private void init() {
        mViewModel = new SignViewModel();
        SignRepository repository = new SignRepository(context);
        mViewModel.init(repository, context);
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        // With no cached config, a fresh one preferring "toutiao" is used, so the empty-platform
        // branch in loadRewardVideo is reached only when a cached config has no platform.
        if (adConfigVo == null) {
            adConfigVo = new AdConfigVo();
            adConfigVo.setAdPlatformFrist("toutiao");
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_success, null);
        setContentView(view);
        handler = new Handler();
        xshb_ll_double_dialog_signSuccess = view.findViewById(R.id.xshb_ll_double_dialog_signSuccess);
        xshb_text_get_dialog_signSuccess = view.findViewById(R.id.xshb_text_get_dialog_signSuccess);
        xshb_text_cash_dialog_signSuccess = view.findViewById(R.id.xshb_text_cash_dialog_signSuccess);
        xshb_text_beginSign_dialog_signSuccess = view.findViewById(R.id.xshb_text_beginSign_dialog_signSuccess);
        xshb_text_signSuccess_dialog_signSuccess = view.findViewById(R.id.xshb_text_signSuccess_dialog_signSuccess);
        xshb_iv_close_dialog_signSuccess = view.findViewById(R.id.xshb_iv_close_dialog_signSuccess);
        xshb_iv_video_dialog_signSuccess = view.findViewById(R.id.xshb_iv_video_dialog_signSuccess);
        // Type 1 means the reward is already doubled, so the amount shown is twice uCoin (50 shows
        // "+100"). The button is disabled, leaving the close icon as the way out.
        if (signType == 1) {
            xshb_iv_close_dialog_signSuccess.setVisibility(View.VISIBLE);
            xshb_text_get_dialog_signSuccess.setVisibility(View.GONE);
            xshb_ll_double_dialog_signSuccess.setBackgroundResource(R.mipmap.xshb_black_frame_button);
            xshb_iv_video_dialog_signSuccess.setVisibility(View.GONE);
            xshb_text_beginSign_dialog_signSuccess.setText("奖励已翻倍");
            xshb_text_beginSign_dialog_signSuccess.setTextColor(Color.parseColor("#2D3057"));
            xshb_ll_double_dialog_signSuccess.setEnabled(false);
            xshb_text_signSuccess_dialog_signSuccess.setText("签到成功");
            xshb_text_cash_dialog_signSuccess.setText("+" + (uCoin * 2));
        } else if (signType == 2) {
            xshb_iv_close_dialog_signSuccess.setVisibility(View.GONE);
            xshb_text_get_dialog_signSuccess.setVisibility(View.GONE);
            xshb_ll_double_dialog_signSuccess.setBackgroundResource(R.mipmap.xshb_add_redenvelope);
            xshb_iv_video_dialog_signSuccess.setVisibility(View.GONE);
            xshb_text_beginSign_dialog_signSuccess.setText("确定");
            xshb_text_beginSign_dialog_signSuccess.setTextColor(Color.parseColor("#FFFFFF"));
            xshb_ll_double_dialog_signSuccess.setEnabled(true);
            xshb_text_signSuccess_dialog_signSuccess.setText("补签成功");
            xshb_text_cash_dialog_signSuccess.setText("+" + uCoin);
        } else {
            xshb_iv_close_dialog_signSuccess.setVisibility(View.INVISIBLE);
            xshb_ll_double_dialog_signSuccess.setBackgroundResource(R.mipmap.xshb_add_redenvelope);
            xshb_iv_video_dialog_signSuccess.setVisibility(View.VISIBLE);
            xshb_text_beginSign_dialog_signSuccess.setText("立即翻倍");
            xshb_text_beginSign_dialog_signSuccess.setTextColor(Color.parseColor("#FFFFFF"));
            xshb_ll_double_dialog_signSuccess.setEnabled(true);
            xshb_text_signSuccess_dialog_signSuccess.setText("签到成功");
            xshb_text_cash_dialog_signSuccess.setText("+" + uCoin);
        }

        try {
            // MediaPlayer.create returns null when it cannot build the player, so the catch also
            // covers the start call; a missing sound never stops the dialog from being built.
            mediaPlayer = MediaPlayer.create(context, R.raw.gold_begin);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /*
         * 获取窗口实例
         */
        Window window = getWindow();
        /*
         * 设置窗口的大小
         */
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is 80% of the screen: on a 1080-pixel-wide display the cast gives 864. Height
        // takes the full screen height.
        wl.width = (int) (dm.widthPixels * 0.8); // 设置宽度0.8
        wl.height = dm.heightPixels;
        window.setAttributes(wl);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // One listener class serves all three views and tells them apart by view id.
        xshb_ll_double_dialog_signSuccess.setOnClickListener(new clickListener());
        xshb_text_get_dialog_signSuccess.setOnClickListener(new clickListener());
        xshb_iv_close_dialog_signSuccess.setOnClickListener(new clickListener());
    }

    /**
     * Must be set before the user taps, because clickListener returns early while this is null,
     * even for the doubling button.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (WidgetUtil.notFastClick()) {
                if (clickListenerInterface == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.xshb_text_get_dialog_signSuccess:
                        clickListenerInterface.doGet();
                        break;
                    case R.id.xshb_ll_double_dialog_signSuccess:
                        // Doubling first asks the server for an ad order id. The video plays only
                        // when the response has the success code and non-null data, and that id is
                        // later sent with the double request.
                        if (signType == 0) {
                            if (mViewModel != null) {
                                mViewModel.dataStaticstics("double_receive_sign");
                                mViewModel.getRvAdOrderRequest().enqueue(new Callback<BaseResponseBean<String>>() {
                                    @Override
                                    public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                                        if (response.body() != null) {
                                            if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                                                String adOrderId = response.body().getData();
                                                showRewardVideo(adOrderId);
                                            } else {
                                                WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                                            }
                                        } else {
                                            WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                                        WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                                    }
                                });
                            }
                        } else if (signType == 2) {
                            // For type 1 the button is disabled, so only type 2 reaches this
                            // close.
                            clickListenerInterface.doClose();
                        }
                        break;
                    case R.id.xshb_iv_close_dialog_signSuccess:
                        clickListenerInterface.doClose();
                        break;
                }
            }
        }

    }

    /**
     * Plays a video already cached in ToutiaoAdVo when there is one, otherwise loads a new one. On
     * this path no progress dialog is opened, and a close continues to onRewardVideoClose only
     * after a verified reward.
     */
    private void showRewardVideo(String adOrderId) {
        ToutiaoAdVo toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
        if (toutiaoAdVo != null && toutiaoAdVo.getSignVideo() != null) {
            AdRewardVideoSource adRewardVideoSource = toutiaoAdVo.getSignVideo();
            adRewardVideoSource.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    // Set by the verify callback as it says; cleared when the close uses it.
                    canReward = rewardVerify;
                }

                @Override
                public void onAdClose() {
                    if (canReward) {
                        onRewardVideoClose(adOrderId);
                    }
                }

                @Override
                public void onAdShow() {
                    if (mViewModel != null) {
                        mViewModel.getAdTipsShowRequest("sign_toast");
                    }
                }
            }).render(context);
            // A shown video is used up: the next tap loads a new one.
            toutiaoAdVo.setSignVideo(null);
        } else {
            loadRewardVideo(adOrderId);
        }
    }

    /**
     * Picks the ad service and slot from the config's first platform and requestVideoNum, then
     * loads and renders a video. On error it calls itself again. With "toutiao" first, the first
     * load uses "toutiao" and the next two use "gdt" (requestVideoNum 1 and 2). When the third
     * load fails, requestVideoNum is above 1, so it hides the progress dialog, shows a toast and
     * resets to 0.
     */
    private void loadRewardVideo(String adOrderId) {
        // Reuses a progress dialog that is still showing, so the retries from the error callback
        // do not stack new ones.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }
        AdService adService;
        AdRewardVideoSlot rewardVideoSlot;
        String toutiaoDefaultCodeId = "YOUR_TOUTIAO_CODE_ID";
        String gdtDefaultCodeId = "YOUR_GDT_CODE_ID";
        // Missing config or an empty platform uses the fixed code ids with "toutiao" first.
        if (adConfigVo == null || StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (requestVideoNum == 0) {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", toutiaoDefaultCodeId);
            } else {
                adService = ModuleServices.moduleService("Ad", AdService.class);
                rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlotSimple("gdt", gdtDefaultCodeId);
            }
        } else if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
            if (requestVideoNum == 0) {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdSign()) ? toutiaoDefaultCodeId : adConfigVo.getRvTtCodeIdSign());
            } else {
                adService = ModuleServices.moduleService("Ad", AdService.class);
                rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlotSimple("gdt", StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdSign()) ? gdtDefaultCodeId : adConfigVo.getRvGDTCodeIdSign());
            }
        } else {
            if (requestVideoNum == 0) {
                adService = ModuleServices.moduleService("Ad", AdService.class);
                rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlotSimple("gdt", StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdSign()) ? gdtDefaultCodeId : adConfigVo.getRvGDTCodeIdSign());
            } else {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                rewardVideoSlot = AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdSign()) ? toutiaoDefaultCodeId : adConfigVo.getRvTtCodeIdSign());
            }
        }
        adService.loadRewardVideoAd(context, rewardVideoSlot).onAdError(new Callback1<ErrorCode>() {
            @Override
            public void execute(ErrorCode errorCode) {
                if (requestVideoNum > 1) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    WidgetUtil.toastShort(context, "广告加载失败，请稍后再试");
                    requestVideoNum = 0;
                } else {
                    requestVideoNum ++;
                    loadRewardVideo(adOrderId);
                }
            }
        }).onAdLoad(new Callback1<AdRewardVideoSource>() {
            @Override
            public void execute(AdRewardVideoSource adRewardVideoSource) {
                // A successful load ends the retry sequence, so the next tap starts again from the
                // first platform.
                requestVideoNum = 0;
                adRewardVideoSource.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        canReward = rewardVerify;
                    }

                    @Override
                    public void onAdClose() {
                        // Also without a reward, so that the loading dialog goes.
                        onRewardVideoClose(adOrderId);
                    }

                    @Override
                    public void onAdShow() {
                        if (mViewModel != null) {
                            mViewModel.getAdTipsShowRequest("sign_toast");
                        }
                    }
                }).render(context);
            }
        });
    }

    /**
     * 签到视频广告播放关闭
     */
    private void onRewardVideoClose(String adOrderId) {
        // The progress dialog stays up from loading until the video closes, or until the final load
        // failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            // This runs for every close of a freshly loaded video, whether or not a reward was
            // verified.
            progressDialog.dismiss();
        }
        // Only the exact result "success" counts; any other result, or an empty one, shows the
        // generic error toast and leaves the amount unchanged.
        if (mViewModel != null && canReward) {
            canReward = false;
            mViewModel.signRvAdDoubleRequest(adOrderId, new Callback1<String>() {
                @Override
                public void execute(String result) {
                    if (!StringUtil.isNullOrEmpty(result)) {
                        if (result.equals("success")) {
                            // Example: 50 becomes 100; zero stays zero.
                            uCoin = uCoin == 0 ? 0 : uCoin * 2;//翻倍后领取的金额
                            canReward = false;
                            // The view update reaches the thread that ran onCreate through
                            // handler.post, because handler was created in init on that thread.
                            new Thread() {

                                public void run() {
                                    handler.post(runnable);
                                }

                                ;
                            }.start();
                            //视频翻倍数据统计
                            if (signType == 0 && mViewModel != null) {
                                mViewModel.dataStaticstics("double_receive_signDialog");
                            }
                        } else {
                            WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                        }
                    } else {
                        WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                    }
                }
            });

        }
    }

    /**
     * Puts the view into the same doubled state as signType 1, but shows uCoin as is, since it
     * already holds the doubled amount. The disabled button stops any further doubling.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                xshb_text_cash_dialog_signSuccess.setText("+" + uCoin);
                xshb_iv_close_dialog_signSuccess.setVisibility(View.VISIBLE);
                xshb_text_get_dialog_signSuccess.setVisibility(View.GONE);
                xshb_ll_double_dialog_signSuccess.setBackgroundResource(R.mipmap.xshb_black_frame_button);
                xshb_iv_video_dialog_signSuccess.setVisibility(View.GONE);
                xshb_text_beginSign_dialog_signSuccess.setText("奖励已翻倍");
                xshb_text_beginSign_dialog_signSuccess.setTextColor(Color.parseColor("#2D3057"));
                xshb_ll_double_dialog_signSuccess.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Released after the window is gone and then nulled, so a second dismiss skips the
        // release.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the caller. doGet serves the take-out text, which is shown only for types
     * other than 1 and 2. doClose serves the close icon and the type 2 confirm button.
     */
    public interface ClickListenerInterface {

        /**
         * 取出
         */
        public void doGet();

        /**
         * 关闭
         */
        public void doClose();
    }

}
