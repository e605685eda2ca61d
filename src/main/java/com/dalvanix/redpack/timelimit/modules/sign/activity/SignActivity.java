/*
 * Runs a seven-day sign-in screen that fetches the user's sign state, signs in automatically when
 * today is unsigned, and offers a reward video to double today's coins or fill in a missed day.
 * getSignInfo drives the screen: it sets signButtonType and uCoin, redraws the seven day cells and
 * the button, and may call beginSign. A button tap on a video action fetches an order id, plays a
 * reward video, and onRewardVideoClose sends that order id to the double or make-up request. A
 * Handler loads a feed ad (message 1018) and preloads a reward video (message 1022), caching spare
 * ads in the shared ToutiaoAdVo and GdtAdVo objects for the next visit.
 */
package com.dalvanix.redpack.timelimit.modules.sign.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obranor.base.ErrorCode;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.balance.activity.WithDrawalActivity;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.sign.repository.SignRepository;
import com.dalvanix.redpack.timelimit.modules.sign.viewmodel.SignViewModel;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.SignVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到
 */
public class SignActivity extends BasesActivity implements View.OnClickListener {

    private LinearLayout xshb_ll_beginSign_sign;
    private LinearLayout xshb_ll_doubleType_sign;
    private LinearLayout xshb_ll_ucoin_sign;
    /**
     * Outer wrapper of the feed ad; both show methods make it visible only after an ad view has
     * been put into xshb_frame_ad_sign.
     */
    private FrameLayout xshb_rl_ad_sign;
    private FrameLayout xshb_frame_ad_sign;
    private TextView backTextView;
    private TextView signDataTextView;
    private ImageView xshb_iv_video_beginSign_sign;

    private ImageView xshb_iv_sign1_sign;  //第一天签到
    private ImageView xshb_iv_sign2_sign;  //第二天签到
    private ImageView xshb_iv_sign3_sign;  //第三天签到
    private ImageView xshb_iv_sign4_sign;  //第四天签到
    private ImageView xshb_iv_sign5_sign;  //第五天签到
    private ImageView xshb_iv_sign6_sign;  //第六天签到
    private ImageView xshb_iv_sign7_sign;  //第七天签到
    private ImageView xshb_iv_top_sign7_sign;  //第七天签到顶部图片
    /**
     * Spacer views whose layout weights set where the double-coin marker sits in the day row; they
     * are only resized when the button is in the double state.
     */
    private View xshb_view_left_sign;
    private View xshb_view_right_sign;
    /**
     * Day cell images in day order, so index i is day i + 1; initView fills it in that order and
     * getSignInfo relies on it.
     */
    private List<ImageView> imageViewList;

    private TextView xshb_text_beginSign_sign;
    private TextView xshb_text_ucoin_sign;
    private TextView xshb_text_sign1_sign;
    private TextView xshb_text_sign2_sign;
    private TextView xshb_text_sign3_sign;
    private TextView xshb_text_sign4_sign;
    private TextView xshb_text_sign5_sign;
    private TextView xshb_text_sign6_sign;
    private TextView xshb_text_sign7_sign; //第七天金币
    /**
     * Coin labels in the same day order as imageViewList, indexed the same way by getSignInfo.
     */
    private List<TextView> textViewList;
    /**
     * Coin amount shown in the success dialog; getSignInfo sets it to today's coin or to a make-up
     * day's coin.
     */
    private long uCoin = 0;
    /**
     * Which reward action the next closed video completes: 1 is double, 2 is make-up; onClick sets
     * it before the video is requested.
     */
    private int signType = 0;

    private SignViewModel mViewModel;   //数据服务
    private AdConfigVo adConfigVo; //广告配置数据
    /**
     * Cached object shared through CachedModelService; it holds a spare feed view for this screen
     * and also the preloaded sign reward video, whatever platform loaded it.
     */
    private ToutiaoAdVo toutiaoAdVo; // 头条广告数据
    private GdtAdVo gdtAdVo; // 广点通广告数据
    private AdService adService; // 广告服务

    /**
     * Kept only so onDestroy can destroy the Toutiao feed ad that is on screen.
     */
    private TTNativeExpressAd ttNativeExpressAd;    //信息流广告对象
    /**
     * Set by showGdtInformationView so onDestroy can destroy the GDT feed ad on screen.
     */
    private NativeExpressADView nativeExpressADView;   //信息流广告对象

    private AdInformationSlot adInformationSlot;  // 获取信息流广告
    /**
     * True while nothing is shown in the ad frame; once an ad is shown it turns false and later
     * loads are stored in the cache objects instead of being displayed.
     */
    private boolean canLoadInformation = true;  //是否能获取信息流广告
    private DialogService dialogService; // 弹框服务
    /**
     * Reward video slot built by the 1022 preload; loadRewardVideoAd builds its own local slot
     * instead of using this one.
     */
    AdRewardVideoSlot slot = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_sign);
    }

    /**
     * Looks up every view; the add order of both lists must match day order, since getSignInfo
     * indexes them by day position.
     */
    @Override
    public void initView() {
        xshb_ll_beginSign_sign = findViewById(R.id.xshb_ll_beginSign_sign);
        xshb_ll_doubleType_sign = findViewById(R.id.xshb_ll_doubleType_sign);
        xshb_ll_ucoin_sign = findViewById(R.id.xshb_ll_ucoin_sign);
        xshb_rl_ad_sign = findViewById(R.id.xshb_rl_ad_sign);
        xshb_frame_ad_sign = findViewById(R.id.xshb_frame_ad_sign);
        backTextView = findViewById(R.id.xshb_text_back_sign);
        signDataTextView = findViewById(R.id.xshb_text_sign_day);
        xshb_iv_video_beginSign_sign = findViewById(R.id.xshb_iv_video_beginSign_sign);
        xshb_iv_sign1_sign = findViewById(R.id.xshb_iv_sign1_sign);
        xshb_iv_sign2_sign = findViewById(R.id.xshb_iv_sign2_sign);
        xshb_iv_sign3_sign = findViewById(R.id.xshb_iv_sign3_sign);
        xshb_iv_sign4_sign = findViewById(R.id.xshb_iv_sign4_sign);
        xshb_iv_sign5_sign = findViewById(R.id.xshb_iv_sign5_sign);
        xshb_iv_sign6_sign = findViewById(R.id.xshb_iv_sign6_sign);
        xshb_iv_sign7_sign = findViewById(R.id.xshb_iv_sign7_sign);
        xshb_iv_top_sign7_sign = findViewById(R.id.xshb_iv_top_sign7_sign);
        imageViewList = new ArrayList<>();
        imageViewList.add(xshb_iv_sign1_sign);
        imageViewList.add(xshb_iv_sign2_sign);
        imageViewList.add(xshb_iv_sign3_sign);
        imageViewList.add(xshb_iv_sign4_sign);
        imageViewList.add(xshb_iv_sign5_sign);
        imageViewList.add(xshb_iv_sign6_sign);
        imageViewList.add(xshb_iv_sign7_sign);
        xshb_text_beginSign_sign = findViewById(R.id.xshb_text_beginSign_sign);
        xshb_text_ucoin_sign = findViewById(R.id.xshb_text_ucoin_sign);
        xshb_text_sign1_sign = findViewById(R.id.xshb_text_sign1_sign);
        xshb_text_sign2_sign = findViewById(R.id.xshb_text_sign2_sign);
        xshb_text_sign3_sign = findViewById(R.id.xshb_text_sign3_sign);
        xshb_text_sign4_sign = findViewById(R.id.xshb_text_sign4_sign);
        xshb_text_sign5_sign = findViewById(R.id.xshb_text_sign5_sign);
        xshb_text_sign6_sign = findViewById(R.id.xshb_text_sign6_sign);
        xshb_text_sign7_sign = findViewById(R.id.xshb_text_sign7_sign);
        textViewList = new ArrayList<>();
        textViewList.add(xshb_text_sign1_sign);
        textViewList.add(xshb_text_sign2_sign);
        textViewList.add(xshb_text_sign3_sign);
        textViewList.add(xshb_text_sign4_sign);
        textViewList.add(xshb_text_sign5_sign);
        textViewList.add(xshb_text_sign6_sign);
        textViewList.add(xshb_text_sign7_sign);
        xshb_view_left_sign = findViewById(R.id.xshb_view_left_sign);
        xshb_view_right_sign = findViewById(R.id.xshb_view_right_sign);
    }

    /**
     * Only the back label, the sign button and the coin area take clicks; all three go through
     * onClick.
     */
    @Override
    public void initListener() {
        xshb_ll_beginSign_sign.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        xshb_ll_ucoin_sign.setOnClickListener(this);
    }

    /**
     * Reads the cached ad objects first so a spare feed ad from an earlier visit can appear before
     * any network call returns.
     */
    @Override
    public void initData() {
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
        gdtAdVo = CachedModelService.find(GdtAdVo.class);
        // Only the first platform's cache is checked; showing a cached view clears
        // canLoadInformation, so the next loaded feed ad is cached rather than shown.
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                if (toutiaoAdVo != null && toutiaoAdVo.getSignInformationView() != null) {
                    canLoadInformation = false;
                    showTtInformationView(toutiaoAdVo.getSignInformationView());
                }
            } else if (adConfigVo.getAdPlatformFrist().equals("gdt")) {
                if (gdtAdVo != null && gdtAdVo.getSignInformationView() != null) {
                    canLoadInformation = false;
                    showGdtInformationView(gdtAdVo.getSignInformationView());
                }
            }
        }
        // The view model must be built before getSignInfo, which calls mViewModel without a null
        // check.
        mViewModel = new SignViewModel();
        SignRepository repository = new SignRepository(this);
        mViewModel.init(repository, this);
        getSignInfo();
        // run() is called directly, so no new thread starts: the 1018 and then 1022 messages are
        // posted from the current thread and handled in that order on the Handler's queue.
        new getInformationThread().run();
        new getRewardVideoThread().run();
    }

    /**
     * notFastClick drops taps that come too quickly, so one tap cannot start two sign or video
     * requests.
     */
    @Override
    public void onClick(View view) {
        if (WidgetUtil.notFastClick()) {
            switch (view.getId()) {
                case R.id.xshb_text_back_sign:
                    finish();
                    break;
                case R.id.xshb_ll_beginSign_sign:   //签到
                    // signButtonType 3 has no branch here; getSignInfo disables the button in that
                    // state.
                    if (signButtonType == 0) {
                        //立即签到
                        beginSign();
                    } else if (signButtonType == 1) {
                        //立即翻倍
                        signType = 1;
                        // Doubling needs a server order id first; getRvOrderId then shows the
                        // video, and onRewardVideoClose reads signType to pick the request.
                        getRvOrderId();
                    } else if (signButtonType == 2) {
                        //立即补签
                        signType = 2;
                        getRvOrderId();
                    }
                    break;
                // Opens the withdrawal screen with a slide animation; this screen stays on the
                // back stack.
                case R.id.xshb_ll_ucoin_sign:    //去提现
                    startActivity(new Intent(SignActivity.this, WithDrawalActivity.class));
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    break;
            }
        }
    }

    /**
     * Posts message 1018 to load a feed ad; callers invoke run() directly, so it executes on the
     * caller's thread.
     */
    private class getInformationThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1018;
            handler.sendMessage(message);
        }
    }

    /**
     * Handles two messages: 1018 loads a feed ad, 1022 preloads a sign reward video. It runs on
     * the looper of the thread that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Default feed code id, used when the config has no sign code id for the chosen
                // platform.
                case 1018:
                    String codeId = "945013912";
                    // Any first platform other than "toutiao" uses the generic "Ad" service and
                    // the GDT code id.
                    if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            codeId = StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdSign()) ? codeId : adConfigVo.getInformationTtCodeIdSign();
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            codeId = StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdSign()) ? "4091900018999870" : adConfigVo.getInformationGDTCodeIdSign();
                        }
                    } else {
                        // A missing config is replaced by a default Toutiao config stored in the
                        // field, so later handling and loadRewardVideoAd treat Toutiao as the
                        // first platform.
                        adConfigVo = new AdConfigVo();
                        adConfigVo.setAdPlatformFrist("toutiao");
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                        codeId = "945013912";
                    }
                    // Slot width comes from the app's express width, so the ad fits the frame.
                    adInformationSlot = AdSlotUtils.getAdInformationSlot(CashLoanApp.getInstance().getExpressWidth(), codeId);
                    adService.loadInformationAd(SignActivity.this, adInformationSlot)
                            .onAdLoad(new Callback1<List<AdInformationSource>>() {
                                @Override
                                public void execute(List<AdInformationSource> adInformationSources) {
                                    // Only the first returned source is used; an empty or null
                                    // list leaves the frame as it is.
                                    if (adInformationSources != null && adInformationSources.size() > 0) {
                                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                            // The cast relies on the Toutiao service returning
                                            // TTAdInformationSource objects.
                                            TtAdInformationCall.TTAdInformationSource source = (TtAdInformationCall.TTAdInformationSource) adInformationSources.get(0);
                                            if (source != null) {
                                                source.setInteractionListener(new AdInformationInteractionListener() {
                                                    @Override
                                                    public void onRenderSuccess(String msg, View view, float width, float height) {
                                                        // The first rendered ad is shown and kept for
                                                        // destroy; then one more load is started at once,
                                                        // and that second ad goes to the cache for the next
                                                        // visit.
                                                        if (canLoadInformation) {
                                                            showTtInformationView(view);
                                                            ttNativeExpressAd = source.getInformation();
                                                            canLoadInformation = false;
                                                            // Prefetch step: canLoadInformation is already
                                                            // false, so this load takes the cache branch and is
                                                            // not shown.
                                                            new getInformationThread().run();
                                                        } else {
                                                            // With toutiaoAdVo null the rendered spare view is
                                                            // dropped.
                                                            if (toutiaoAdVo != null) {
                                                                toutiaoAdVo.setSignInformationView(view);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onRenderFail(String msg, View view, String err, int code) {

                                                    }
                                                });
                                                // The listener is set before render() so
                                                // onRenderSuccess is not missed.
                                                if (source.getInformation() != null) {
                                                    source.getInformation().render();
                                                }
                                            }
                                        } else {
                                            // GDT sources carry their view right away, so it is
                                            // shown or cached before render() is called.
                                            GdtAdInformationCall.GdtAdInformationSource source = (GdtAdInformationCall.GdtAdInformationSource) adInformationSources.get(0);
                                            if (source.getInformationView() != null) {
                                                if (canLoadInformation) {
                                                    showGdtInformationView(source.getInformationView());
                                                    canLoadInformation = false;
                                                    new getInformationThread().run();
                                                } else {
                                                    if (gdtAdVo != null) {
                                                        gdtAdVo.setSignInformationView(source.getInformationView());
                                                    }
                                                }
                                                // Render is called in both the show and the cache
                                                // case, so the cached view is already rendered when
                                                // a later visit adds it.
                                                source.getInformationView().render();
                                            }
                                        }
                                    }
                                }
                            })
                            .onAdError(new Callback1<ErrorCode>() {
                                @Override
                                public void execute(ErrorCode errorCode) {
                                }
                            });
                    break;
                case 1022:

                    // Default reward video code id and platform name, changed below when the
                    // config names GDT.
                    String videoCodeId = "945013989";
                    String platform = "toutiao";
                    if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            videoCodeId = StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdSign()) ? videoCodeId : adConfigVo.getRvTtCodeIdSign();
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            platform = "gdt";
                            videoCodeId = StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdSign()) ? "8021206028290828" : adConfigVo.getRvGDTCodeIdSign();
                        }
                    } else {
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                        videoCodeId = "945013989";
                    }
                    // Builds the reward slot from only the platform name and code id.
                    slot = AdSlotUtils.getAdRewardVideoSlotSimple(platform, videoCodeId);
                    adService.loadRewardVideoAd(SignActivity.this, slot).onAdError(new Callback1<ErrorCode>() {
                        @Override
                        public void execute(ErrorCode errorCode) {
                        }
                    }).onAdLoad(new Callback1<AdRewardVideoSource>() {
                        @Override
                        public void execute(AdRewardVideoSource adRewardVideoSource) {
                            // The preloaded video is stored in toutiaoAdVo even when GDT loaded
                            // it, since showRewardVideo only looks there; if toutiaoAdVo is null
                            // the video is dropped.
                            if (adRewardVideoSource != null && toutiaoAdVo != null) {
                                toutiaoAdVo.setSignVideo(adRewardVideoSource);
                            }
                        }
                    });
                    break;

            }
        }
    };

    /**
     * Button state from getSignInfo: 0 sign now, 1 double by video, 2 make-up by video, 3 already
     * signed.
     */
    private int signButtonType = 0;

    // 加载广点通(优量汇)信息流广告
    private void showGdtInformationView(NativeExpressADView nativeExpressADView) {
        // Replaces whatever is in the ad frame with the GDT view and keeps it for destroy; a
        // failure only prints the stack trace and leaves the ad hidden.
        try {
            xshb_frame_ad_sign.removeAllViews();
            xshb_frame_ad_sign.addView(nativeExpressADView);
            xshb_rl_ad_sign.setVisibility(View.VISIBLE);
            this.nativeExpressADView = nativeExpressADView;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载头条信息流广告
    private void showTtInformationView(View view) {
        // Replaces the frame content with the Toutiao view; unlike the GDT path it keeps no
        // reference, so onDestroy destroys only what the 1018 handler saved in ttNativeExpressAd.
        try {
            xshb_frame_ad_sign.removeAllViews();
            xshb_frame_ad_sign.addView(view);
            xshb_rl_ad_sign.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户数据
     */
    private void getUserData() {
        // Refreshes the coin balance label; getSignInfo calls it after each successful fetch.
        if (mViewModel != null) {
            mViewModel.getUserDataRequest().enqueue(new Callback<BaseResponseBean<UserDataVo>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<UserDataVo>> call, Response<BaseResponseBean<UserDataVo>> response) {
                    try {
                        if (response.body() != null && response.body().getCode() != null) {
                            if (response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData()
                                    != null) {
                                UserDataVo userDataVo = response.body().getData();
                                // An empty coin value keeps the old label text.
                                if (!StringUtil.isNullOrEmpty(userDataVo.getCoin())) {
                                    xshb_text_ucoin_sign.setText(userDataVo.getCoin());
                                }
                            } else {
                                // The offline code shows the offline dialog and the generic error
                                // toast as well.
                                if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                                    mViewModel.showOffLineDialog();
                                }
                                WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                            }
                        } else {
                            WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                        }
                    } catch (Exception e) {
                        WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean<UserDataVo>> call, Throwable t) {
                    WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                }
            });
        }
    }

    /**
     * Signs in for today; on success it shows the success dialog and reloads the sign info to
     * redraw the cells and the button.
     */
    private void beginSign() {
        if (mViewModel != null) {
            mViewModel.beginSignRequest().enqueue(new Callback<BaseResponseBean>() {
                @Override
                public void onResponse(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                    // Any body without the success code counts as failure, including the offline
                    // code, which here only gets the toast.
                    if (response.body() != null && response.body().getCode() != null
                            && response.body().getCode().equals(CommonSecurity.successHttp)) {
                        showSignDialog(0);
                        getSignInfo();
                    } else {
                        WidgetUtil.toastShort(SignActivity.this, "签到失败，请重新进入签到");
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean> call, Throwable t) {
                    // Closes a loading dialog that a video load may have left open.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    WidgetUtil.toastShort(SignActivity.this, "签到失败，请重新进入签到");
                }
            });
        }
    }

    // 展示签到成功弹窗
    private void showSignDialog(int type) {
        // The dialog service is looked up once and reused.
        if (dialogService == null) {
            dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
        }
        dialogService.showSignSuccessDialog(this, type, uCoin, new Callback1<Integer>() {
            @Override
            public void execute(Integer integer) {
                // A dialog result of 0 reloads the sign info; other results leave the screen as it
                // is.
                if (integer == 0) {
                    getSignInfo();
                }
            }
        });
    }

    /**
     * 获取签到信息
     */
    private void getSignInfo() {
        // Hidden first so the double marker shows only when this response puts the button in state
        // 1.
        xshb_ll_doubleType_sign.setVisibility(View.GONE);
        mViewModel.getSignInfoRequest().enqueue(new Callback<BaseResponseBean<SignVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<SignVo>> call, Response<BaseResponseBean<SignVo>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.successHttp)
                            && response.body().getData() != null) {
                        // Balance refresh is chained to a successful sign fetch.
                        getUserData();
                        SignVo signVo = response.body().getData();
                        // Builds colored text with the total sign count; for a count of 5 it
                        // renders "累计签到5天" with the number in red.
                        String signSubString = "<font color='#333333'>累计签到</font>" + "<font color='#FF4545'>"
                                + signVo.getSignCount() + "</font><font color='#333333'>天</font>";
                        signDataTextView.setText(Html.fromHtml(signSubString));
                        // Starts from the server's today type; a type with no branch below, such
                        // as 2, stays as is until the day loop.
                        signButtonType = signVo.getTodaySignType();
                        if (signVo.getTodaySignType() == 0) { //今天未签到，自动签到
                            signButtonType = 0;
                            // todaySn is used as a zero-based index into the day config list; the
                            // size check skips a missing entry and keeps the old uCoin.
                            if (signVo.getSignConfigVoList() != null && signVo.getSignConfigVoList().size() > signVo.getTodaySn()) {
                                uCoin = signVo.getSignConfigVoList().get(signVo.getTodaySn()).getCoin();
                            }
                            // Automatic sign-in when today is unsigned; its success handler calls
                            // getSignInfo again.
                            beginSign();
                        } else if (signVo.getTodaySignType() == 1) { //可翻倍
                            signButtonType = 1;
                            if (signVo.getSignConfigVoList() != null && signVo.getSignConfigVoList().size() > signVo.getTodaySn()) {
                                uCoin = signVo.getSignConfigVoList().get(signVo.getTodaySn()).getCoin();
                            }
                        } else if (signVo.getTodaySignType() == 3) {  //今日已签到
                            signButtonType = 3;
                        }
                        if (signVo.getSignInfoList() != null) {
                            List<SignVo.SignInfoListBean> signInfoListBeans = signVo.getSignInfoList();
                            for (int i = 0; i < signInfoListBeans.size(); i++) {
                                SignVo.SignInfoListBean signInfoListBean = signInfoListBeans.get(i);
                                // Days 1 to 6 take their look from each day's status; entries past
                                // index 6 are ignored.
                                if (i < 6) {
                                    if (signInfoListBean.getStatus() == 0) { //未签到
                                        imageViewList.get(i).setImageResource(R.mipmap.xshb_unsign_backpic);
                                        textViewList.get(i).setVisibility(View.VISIBLE);
                                        if (signVo.getSignConfigVoList() != null && signVo.getSignConfigVoList().size() > i) {
                                            textViewList.get(i).setText("" + signVo.getSignConfigVoList().get(i).getCoin());
                                        }
                                    } else if (signInfoListBean.getStatus() == 1 || signInfoListBean.getStatus() == 3) { //已签到
                                        imageViewList.get(i).setImageResource(R.mipmap.xshb_sign_backpic);
                                        textViewList.get(i).setVisibility(View.GONE);
                                    } else if (signInfoListBean.getStatus() == 2) {  //可补签
                                        // A make-up day turns a double button (1) or a done button
                                        // (3) into make-up (2), but never overrides a pending
                                        // sign-in (0).
                                        signButtonType = signButtonType == 0 ? 0 : 2;
                                        // When several days can be made up, uCoin ends as the coin
                                        // of the last one in the list; for example, with type 1
                                        // and day 3 at status 2, the button becomes 2 and uCoin
                                        // becomes day 3's coin.
                                        uCoin = signButtonType == 0 ? uCoin : signVo.getSignConfigVoList().get(i).getCoin();
                                        imageViewList.get(i).setImageResource(R.mipmap.xshb_retroactive_backpic);
                                        textViewList.get(i).setVisibility(View.INVISIBLE);
                                        if (signVo.getSignConfigVoList() != null && signVo.getSignConfigVoList().size() > i) {
                                            textViewList.get(i).setText("" + signVo.getSignConfigVoList().get(i).getCoin());
                                        }
                                    }
                                } else if (i == 6) {
                                    // Day 7 has only two looks: signed (status 1 or 3) hides its
                                    // top picture, any other status shows the reward picture and
                                    // its coin label.
                                    if (signInfoListBean.getStatus() == 1 || signInfoListBean.getStatus() == 3) {
                                        imageViewList.get(i).setImageResource(R.mipmap.xshb_sign_backpic);
                                        xshb_iv_top_sign7_sign.setVisibility(View.INVISIBLE);
                                        textViewList.get(i).setVisibility(View.GONE);
                                    } else {
                                        imageViewList.get(i).setImageResource(R.mipmap.xshb_sign_reward_backpic);
                                        xshb_iv_top_sign7_sign.setVisibility(View.VISIBLE);
                                        textViewList.get(i).setVisibility(View.VISIBLE);

                                    }

                                }
                            }
                        }

                        // Button state 0 arises only when today's type was 0, the case in which
                        // beginSign was just called, so the app-wide flag is true exactly then.
                        if (signButtonType == 0) {
                            CashLoanApp.getInstance().setTodayHasSign(true);
                        } else {
                            CashLoanApp.getInstance().setTodayHasSign(false);
                        }

                        if (signButtonType == 0) {//立即签到
                            xshb_iv_video_beginSign_sign.setVisibility(View.GONE);
                            xshb_text_beginSign_sign.setText("立即签到");
                            xshb_ll_beginSign_sign.setBackgroundResource(R.mipmap.xshb_add_redenvelope);
                            xshb_ll_beginSign_sign.setEnabled(true);
                        } else if (signButtonType == 1) { //可翻倍
                            xshb_iv_video_beginSign_sign.setVisibility(View.VISIBLE);
                            xshb_text_beginSign_sign.setText("立即翻倍");
                            xshb_ll_beginSign_sign.setBackgroundResource(R.mipmap.xshb_add_redenvelope);
                            xshb_ll_doubleType_sign.setVisibility(View.VISIBLE);
                            int todaySn = signVo.getTodaySn();
                            // The weights split the marker row: with todaySn 2 the left view gets
                            // weight 2 and the right 4, so the marker sits two sixths across.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, todaySn);
                            xshb_view_left_sign.setLayoutParams(layoutParams);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6 - todaySn);
                            xshb_view_right_sign.setLayoutParams(layoutParams2);
                            xshb_ll_beginSign_sign.setEnabled(true);
                        } else if (signButtonType == 2) {//可补签
                            xshb_iv_video_beginSign_sign.setVisibility(View.VISIBLE);
                            xshb_text_beginSign_sign.setText("立即补签");
                            xshb_ll_beginSign_sign.setBackgroundResource(R.mipmap.xshb_retriactive_back);
                            xshb_ll_beginSign_sign.setEnabled(true);
                        } else if (signButtonType == 3) { //今日已签到
                            xshb_iv_video_beginSign_sign.setVisibility(View.GONE);
                            xshb_text_beginSign_sign.setText("今日已签到");
                            xshb_text_beginSign_sign.setTextColor(Color.parseColor("#2D3057"));
                            xshb_ll_beginSign_sign.setBackgroundResource(R.mipmap.xshb_black_frame_button);
                            // The done state disables the button, so onClick is not reached for
                            // it.
                            xshb_ll_beginSign_sign.setEnabled(false);
                        }

                    } else if (response.body().getCode() != null && response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                        mViewModel.showOffLineDialog();
                    } else {
                        WidgetUtil.toastShort(context, CommonSecurity.errMsg);
                    }

                } else {
                    WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<SignVo>> call, Throwable t) {
                WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
            }
        });
    }

    /**
     * Order id from the server for the current video; onRewardVideoClose sends it with the double
     * or make-up request.
     */
    private String orderId = "";
    /**
     * Set by the video's reward verify callback; it gates the reward request and is cleared once
     * it has been used.
     */
    private boolean canReward = false;
    /**
     * Failed load count for the current video; 0 picks the first platform, any other value picks
     * the other one.
     */
    private int requestVideoNum = 0;
    /**
     * Loading dialog shown while a reward video loads; closed on success, on final failure, on
     * close and on sign failure.
     */
    private ProgressDialog progressDialog;

    //获取视频广告所需的orderId
    private void getRvOrderId() {
        // Needs an order id before any video plays; on failure nothing plays and the user sees a
        // toast.
        if (mViewModel != null) {
            mViewModel.getRvAdOrderRequest().enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    if (response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData()
                                != null) {
                            // Stores the id in a field so the close handler can read it later.
                            orderId = response.body().getData();
                            showRewardVideo();
                        } else if (response.body().getCode().equals(CommonSecurity.offLineHttp)) {
                            mViewModel.showOffLineDialog();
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
    }

    // 展示广告
    private void showRewardVideo() {
        // Reads the cache again rather than the field, since the preload may have filled it after
        // initData ran.
        ToutiaoAdVo toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);
        if (toutiaoAdVo != null && toutiaoAdVo.getSignVideo() != null) {
            toutiaoAdVo.getSignVideo().setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                @Override
                public void onRewardVerify(boolean rewardVideoVerify, int rewardAmount,
                                           String rewardName) {
                    // The flag only records the verify result; the reward is claimed in
                    // onRewardVideoClose.
                    canReward = rewardVideoVerify;
                }

                @Override
                public void onAdClose() {
                    // Closing without a verified reward does nothing on this path, so no request
                    // is sent.
                    if (canReward) {
                        onRewardVideoClose();
                    }
                }


                @Override
                public void onAdShow() {
                    // Reports the "sign_toast" tip when the video appears.
                    if (mViewModel != null) {
                        mViewModel.getAdTipsShowRequest("sign_toast");
                    }
                }
            })
                    .render(SignActivity.this);
            // A shown video is used up: the next tap loads a new one.
            toutiaoAdVo.setSignVideo(null);
        } else {
            // No preloaded video, so one is loaded now with the loading dialog and platform
            // fallback.
            loadRewardVideoAd();
        }
    }

    // 加载广告
    private void loadRewardVideoAd() {
        // A new dialog is made only if none is showing, so retries do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }
        // 声明相应平台的AdService
        AdService adService;
        AdRewardVideoSlot slot;
        // Local adService and slot shadow the fields; this method never changes the preload's
        // fields.
        if (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                // First attempt uses the configured first platform; each retry switches to the
                // other one.
                if (requestVideoNum == 0) {
                    adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    slot = AdRewardVideoSlot.build()
                            .setCodeId(StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdSign()) ? "945013989" : adConfigVo.getRvTtCodeIdSign())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setRewardAmount(0)
                            .setRewardName("金币")
                            .setMediaExtra("media_extra")
                            .setOrientation(0)
                            .setUserID(SPUtil.getString("uid"))
                            .build();
                } else {
                    // GDT slots use the reward name "1" and Toutiao slots use "金币".
                    adService = ModuleServices.moduleService("Ad", AdService.class);
                    slot = AdRewardVideoSlot.build()
                            .setCodeId(StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdSign()) ? "8021206028290828" : adConfigVo.getRvGDTCodeIdSign())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setRewardAmount(0)
                            .setRewardName("1")
                            .setMediaExtra("media_extra")
                            .setOrientation(0)
                            .setUserID(SPUtil.getString("uid"))
                            .build();
                }
            } else {
                // For any first platform other than "toutiao", GDT is tried first and Toutiao on
                // retries.
                if (requestVideoNum == 0) {
                    adService = ModuleServices.moduleService("Ad", AdService.class);
                    slot = AdRewardVideoSlot.build()
                            .setCodeId(StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdSign()) ? "8021206028290828" : adConfigVo.getRvGDTCodeIdSign())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setRewardAmount(0)
                            .setRewardName("1")
                            .setMediaExtra("media_extra")
                            .setOrientation(0)
                            .setUserID(SPUtil.getString("uid"))
                            .build();
                } else {
                    adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    slot = AdRewardVideoSlot.build()
                            .setCodeId(StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdSign()) ? "945013989" : adConfigVo.getRvTtCodeIdSign())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setRewardAmount(0)
                            .setRewardName("金币")
                            .setMediaExtra("media_extra")
                            .setOrientation(0)
                            .setUserID(SPUtil.getString("uid"))
                            .build();
                }
            }
        } else {
            // No usable config: Toutiao first with the default id, then GDT with its default id.
            if (requestVideoNum == 0) {
                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                slot = AdRewardVideoSlot.build()
                        .setCodeId("945013989")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setRewardAmount(0)
                        .setRewardName("金币")
                        .setMediaExtra("media_extra")
                        .setOrientation(0)
                        .setUserID(SPUtil.getString("uid"))
                        .build();
            } else {
                adService = ModuleServices.moduleService("Ad", AdService.class);
                slot = AdRewardVideoSlot.build()
                        .setCodeId("8021206028290828")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setRewardAmount(0)
                        .setRewardName("1")
                        .setMediaExtra("media_extra")
                        .setOrientation(0)
                        .setUserID(SPUtil.getString("uid"))
                        .build();
            }
        }

        // 加载
        adService.loadRewardVideoAd(this, slot)
                .onAdError(new Callback1<ErrorCode>() {
                    @Override
                    public void execute(ErrorCode errorCode) {
                        // Three attempts in all: count 0 is the first platform, then 1 and 2 use
                        // the other one; a failure at count 2 gives up, closes the dialog, toasts
                        // and resets to 0.
                        if (requestVideoNum > 1) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            WidgetUtil.toastShort(context, "广告加载失败，请稍后再试");
                            requestVideoNum = 0;
                        } else {
                            // Raises the count before the retry so the next call picks the other
                            // platform.
                            requestVideoNum++;
                            loadRewardVideoAd();
                        }
                    }
                })
                .onAdLoad(new Callback1<AdRewardVideoSource>() {
                    @Override
                    public void execute(AdRewardVideoSource adRewardVideoSource) {
                        // A load resets the count so the next video starts again on the first
                        // platform.
                        requestVideoNum = 0;
                        adRewardVideoSource.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                            @Override
                            public void onRewardVerify(boolean rewardVideoVerify, int rewardAmount,
                                                       String rewardName) {
                                canReward = rewardVideoVerify;
                            }

                            @Override
                            public void onAdClose() {
                                // Also without a reward, so that the loading dialog goes.
                                onRewardVideoClose();
                            }


                            @Override
                            public void onAdShow() {
                                if (mViewModel != null) {
                                    mViewModel.getAdTipsShowRequest("sign_toast");
                                }
                            }
                        })
                                .render(SignActivity.this);
                    }
                });
    }

    // 关闭广告之后调用
    private void onRewardVideoClose() {
        // Closing the video always ends the loading dialog, whether or not a reward was verified.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reward request goes out only after the video has verified a reward.
        if (mViewModel != null && canReward) {
            // Cleared before the request so a second close event cannot send it twice.
            canReward = false;
            // Make-up request; success reloads the sign info, shows the dialog with type 2 and
            // logs the "retroactive_sign" event.
            if (signType == 2) { //补签
                mViewModel.lackSignInRequest(orderId, new Callback1<String>() {
                    @Override
                    public void execute(String s) {
                        if (!StringUtil.isNullOrEmpty(s)) {
                            if (s.equals("success")) {
                                getSignInfo();
                                showSignDialog(signType);
                                mViewModel.dataStaticstics("retroactive_sign");
                            } else {
                                WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                            }
                        } else {
                            WidgetUtil.toastShort(SignActivity.this, CommonSecurity.errMsg);
                        }

                    }
                });
            } else if (signType == 1) { //翻倍
                // Double request; success reloads the sign info, shows the dialog with type 1 and
                // logs the "double_receive_sign" event.
                if (mViewModel != null) {
                    mViewModel.signRvAdDoubleRequest(orderId, new Callback1<String>() {
                        @Override
                        public void execute(String s) {
                            if (!StringUtil.isNullOrEmpty(s)) {
                                if (s.equals("success")) {
                                    getSignInfo();
                                    showSignDialog(signType);
                                    mViewModel.dataStaticstics("double_receive_sign");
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the ad view out of the frame before its ad object is destroyed below.
        xshb_frame_ad_sign.removeAllViews();
        if (handler != null) {
            // Drops queued 1018 and 1022 messages so no ad load starts after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Destroys only the ads this screen showed; cached spare views in the shared objects are
        // left as they are.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
        }

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }


    /**
     * Posts message 1022 to preload a sign reward video; like getInformationThread it is invoked
     * through run(), so no thread starts.
     */
    private class getRewardVideoThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1022;
            handler.sendMessage(message);
        }
    }


}
