/*
 * Drives the hall screen of a red-packet app: it shows the red-packet grid, user balance, a tips
 * flipper and feature buttons, and routes taps to sign-in, wheel, balance, game list, exchange and
 * WeChat login. Server data reaches the screen through HomePageViewModel, which calls back into
 * the HomepageNetResponseAdapter methods here, while a few Retrofit calls are enqueued directly.
 * Feed and reward-video ads are preloaded by posting message codes 1015 to 1021 to a shared
 * Handler, which picks the ad module from the cached AdConfigVo and stores loaded ads on the
 * cached ToutiaoAdVo or GdtAdVo. Opening a packet runs openRedpackDialog, beginOpenRedEnvelope,
 * openGifDia and getRedenvelopeMsg in that order, with a per-day counter in SPUtil that puts a
 * reward video in front of every videoPlayNum-th opening. initData uses mViewModel without a null
 * check, so initView must have run before it.
 */
package com.dalvanix.redpack.timelimit.modules.hall.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obranor.base.ErrorCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.adapter.HomePageAdapter;
import com.dalvanix.redpack.timelimit.base.Callback0;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenGifDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenRedbagDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.RedenvelopeResultDialog;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.hall.adapter.HomepageNetResponseAdapter;
import com.dalvanix.redpack.timelimit.modules.hall.repository.HomePageRepository;
import com.dalvanix.redpack.timelimit.modules.hall.viewmodel.HomePageViewModel;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.BalanceService;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.GameListService;
import com.dalvanix.redpack.timelimit.service.H5GameService;
import com.dalvanix.redpack.timelimit.service.IllegalUserService;
import com.dalvanix.redpack.timelimit.service.SignService;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;
import com.dalvanix.redpack.timelimit.utils.CleanDataUtils;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.HomeBannerVo;
import com.dalvanix.redpack.timelimit.vo.HomeButtonVo;
import com.dalvanix.redpack.timelimit.vo.RedenvelopeMsgVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.TipsVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;
import com.dalvanix.redpack.timelimit.vo.WeiXin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 大厅主界面
 */
public class HomePageActivity extends BasesActivity implements View.OnClickListener, HomePageAdapter.OnItemClickListener, HomepageNetResponseAdapter {
    private ImageView userImageView,redCircleImageView;
    private TextView signButton,uCoinTextView,withdrawTextView;//签到按钮，cash显示,提现
    private FrameLayout rotarlTableFrame,coupleMessageRl,userFrameLayout;//转盘按钮，微信登录面板,用户界面
    private ImageButton downGameButton,exchangeButton;//下载游戏按钮,奖励兑换按钮
    private HomePageViewModel mViewModel;
    /**
     * showUserImage stops the avatar from being fetched again once Glide has delivered it;
     * canClickOpen lets the next tap on a gated packet open it after a reward video was rendered
     * or closed; wetherLogin mirrors whether the last user info carried an openId.
     */
    private boolean showUserImage=false,canClickOpen=false,wetherLogin=false;//广告按钮控制
    /**
     * Formatted as yyyy年MM月dd日 in initData and used as a prefix for SPUtil keys, so the open
     * counter and the clickRedbag flag start over on each new date. It is set once per initData,
     * so it keeps that date for as long as the activity lives.
     */
    private String nowDate;//当前日期
    private RecyclerView mRecyclerView;
    private ViewFlipper vf;
    private RelativeLayout rl_homepage_vf;
    private HomePageAdapter homePageAdapter;//红包列表
    private GameListService gameListService;//应用下载引导
    private OpenRedbagDialog openRedbagDialog;
    private OpenGifDialog openGifDialog;//动画界面
    private RedenvelopeResultDialog redenvelopeResultDialog;//结果界面
    /**
     * videoPlayNum is the period of the reward-video gate: every fifth opening by default, the
     * server value when one arrives, or 10000 in appMode 1. expressWidth and redExpressWidth are
     * feed-ad widths in dp for the wider result ad and the narrower dialog ads, and initData
     * recomputes both from the screen size.
     */
    private int videoPlayNum=5,expressWidth=360,redExpressWidth=288;
    private HomeBannerVo homeBannerVo;//banner
    private GdtAdVo gdtAdVo;
    private ToutiaoAdVo toutiaoAdVo;
    private AdConfigVo adConfigVo;
    private HomeButtonVo homeButtonVo;
    /**
     * Returned by getHomeActivity; null before the first initView and after the instance it points
     * to is destroyed.
     */
    private static HomePageActivity _homepageActivity;
    private ProgressDialog progressDialog;//加载界面
    private H5GameService h5GameService;
    private DialogService dialogService;
    /**
     * codeId, adInformationSlot and adService are scratch state for the handler: each message case
     * overwrites them, so they only describe the most recent ad request.
     */
    private String codeId;
    private AdInformationSlot adInformationSlot;
    private AdService adService;
    /**
     * Turns message codes into ad loads. 1015, 1016 and 1017 load feed ads for the open dialog,
     * the speed dialog and the result dialog, and 1020 and 1021 load reward videos for a gated
     * opening and for the result dialog. In each case "toutiao" from getAdPlatformFrist selects
     * the ToutiaoAd module and any other non-empty value selects the Ad module. A non-empty server
     * code id replaces the fixed default.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            String gdt, tt, slotCodeId;
            switch (message.what) {
                case 1015://红包弹窗信息流广告
                    // With no config or no platform value, the else branch stores a new AdConfigVo
                    // set to "toutiao" in the field, so later cases and loadRedpackVideo see that
                    // platform too.
                    if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            codeId = "945013912";
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdRedpack())) {
                                codeId = adConfigVo.getInformationTtCodeIdRedpack();
                            }
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            gdt = "4091900018999870";
                            codeId = gdt;
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdRedpack())) {
                                codeId = adConfigVo.getInformationGDTCodeIdRedpack();
                            }
                        }
                    } else {
                        adConfigVo = new AdConfigVo();
                        adConfigVo.setAdPlatformFrist("toutiao");
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                        codeId = "945013912";
                    }
                    // The dialog feed ad is sized with redExpressWidth, for example 262 dp on a
                    // 360 dp wide screen (see initData).
                    adInformationSlot = AdSlotUtils.getAdInformationSlot(redExpressWidth, codeId);
                    // The load callback reads adConfigVo again to decide which source type to cast
                    // result.get(0) to. This matches the module chosen above as long as the
                    // platform value is unchanged between request and answer.
                    adService.loadInformationAd(HomePageActivity.this, adInformationSlot).onAdLoad(new Callback1<List<AdInformationSource>>() {
                        @Override
                        public void execute(List<AdInformationSource> result) {
                            if (null != result && result.size() > 0) {
                                if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                    TtAdInformationCall.TTAdInformationSource adInformationSource = (TtAdInformationCall.TTAdInformationSource) result.get(0);
                                    if (null != adInformationSource) {
                                        // A ToutiaoAd source has no view up front. render() is
                                        // called below and the view only reaches toutiaoAdVo in
                                        // onRenderSuccess, so the listener has to be set before
                                        // render() runs.
                                        adInformationSource.setInteractionListener(new AdInformationInteractionListener() {
                                            @Override
                                            public void onRenderSuccess(String codeId, View informationView, float informationWidth, float informationHeight) {
                                                if (null != informationView && null != toutiaoAdVo) {
                                                    toutiaoAdVo.setRedPackInformationView(informationView);
                                                }
                                            }
                                        });
                                        if (null != adInformationSource.getInformation()) {
                                            adInformationSource.getInformation().render();
                                        }
                                    }
                                } else {
                                    // A GDT source already carries its view, so it is stored on
                                    // gdtAdVo at once. Nothing is stored while gdtAdVo is null or
                                    // the source has no view.
                                    GdtAdInformationCall.GdtAdInformationSource adInformationSource = (GdtAdInformationCall.GdtAdInformationSource) result.get(0);
                                    if (null != adInformationSource && null != adInformationSource.getInformationView() && null != gdtAdVo) {
                                        gdtAdVo.setRedbagAdView(adInformationSource.getInformationView());
                                    }

                                }
                            }
                        }
                    }).onAdError(new Callback1<ErrorCode>() {
                        @Override
                        public void execute(ErrorCode result) {
                        }
                    });
                    break;
                case 1016://加速弹窗信息流广告
                    // Same flow as 1015 but for the speed dialog. The default id is assigned
                    // before the platform check, so the no-config branch uses it without touching
                    // codeId.
                    tt = "945013912";
                    slotCodeId = tt;
                    if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdSpeed())) {
                                slotCodeId = adConfigVo.getInformationTtCodeIdSpeed();
                            }
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            gdt = "4091900018999870";
                            slotCodeId = gdt;
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdSpeed())) {
                                slotCodeId = adConfigVo.getInformationGDTCodeIdSpeed();
                            }
                        }
                    } else {
                        adConfigVo = new AdConfigVo();
                        adConfigVo.setAdPlatformFrist("toutiao");
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    }
                    // Still redExpressWidth, the narrower width used for the dialog ads.
                    adInformationSlot = AdSlotUtils.getAdInformationSlot(redExpressWidth, slotCodeId);
                    adService.loadInformationAd(HomePageActivity.this, adInformationSlot).onAdLoad(new Callback1<List<AdInformationSource>>() {
                        @Override
                        public void execute(List<AdInformationSource> result) {
                            if (null != result && result.size() > 0) {
                                if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                    TtAdInformationCall.TTAdInformationSource adInformationSource = (TtAdInformationCall.TTAdInformationSource) result.get(0);
                                    if (null != adInformationSource) {
                                        adInformationSource.setInteractionListener(new AdInformationInteractionListener() {
                                            @Override
                                            public void onRenderSuccess(String codeId, View informationView, float informationWidth, float informationHeight) {
                                                if (null != toutiaoAdVo && null != informationView) {
                                                    toutiaoAdVo.setSpeedRedPackInformationView(informationView);
                                                }
                                            }
                                        });
                                        if (null != adInformationSource.getInformation()) {
                                            adInformationSource.getInformation().render();
                                        }
                                    }
                                } else {
                                    GdtAdInformationCall.GdtAdInformationSource adInformationSource = (GdtAdInformationCall.GdtAdInformationSource) result.get(0);
                                    if (null != adInformationSource && null != adInformationSource.getInformationView() && null != gdtAdVo) {
                                        gdtAdVo.setSpeedRedbagInformationView(adInformationSource.getInformationView());
                                    }

                                }
                            }
                        }
                    }).onAdError(new Callback1<ErrorCode>() {
                        @Override
                        public void execute(ErrorCode result) {
                        }
                    });
                    break;
                // Result-dialog feed ad. Unlike 1015 and 1016, it is sized with expressWidth, for
                // example 300 dp on a 360 dp screen.
                case 1017://红包结果信息流广告
                    tt = "945013912";
                    slotCodeId = tt;
                    if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdResult())) {
                                slotCodeId = adConfigVo.getInformationTtCodeIdResult();
                            }
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            gdt = "4091900018999870";
                            slotCodeId = gdt;
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdResult())) {
                                slotCodeId = adConfigVo.getInformationGDTCodeIdResult();
                            }
                        }
                    } else {
                        adConfigVo = new AdConfigVo();
                        adConfigVo.setAdPlatformFrist("toutiao");
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    }
                    adInformationSlot = AdSlotUtils.getAdInformationSlot(expressWidth, slotCodeId);
                    adService.loadInformationAd(HomePageActivity.this, adInformationSlot).onAdLoad(new Callback1<List<AdInformationSource>>() {
                        @Override
                        public void execute(List<AdInformationSource> result) {
                            if (null != result && result.size() > 0) {
                                if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                                    TtAdInformationCall.TTAdInformationSource adInformationSource = (TtAdInformationCall.TTAdInformationSource) result.get(0);
                                    if (null != adInformationSource) {
                                        adInformationSource.setInteractionListener(new AdInformationInteractionListener() {
                                            @Override
                                            public void onRenderSuccess(String codeId, View informationView, float informationWidth, float informationHeight) {
                                                if (null != toutiaoAdVo && null != informationView) {
                                                    toutiaoAdVo.setRedPackResultInformationView(informationView);
                                                }
                                            }
                                        });
                                        if (null != adInformationSource.getInformation()) {
                                            adInformationSource.getInformation().render();
                                        }
                                    }
                                } else {
                                    GdtAdInformationCall.GdtAdInformationSource adInformationSource = (GdtAdInformationCall.GdtAdInformationSource) result.get(0);
                                    if (null != adInformationSource && null != adInformationSource.getInformationView() && null != gdtAdVo) {
                                        gdtAdVo.setRedpackResultInformationView(adInformationSource.getInformationView());
                                    }

                                }
                            }
                        }
                    }).onAdError(new Callback1<ErrorCode>() {
                        @Override
                        public void execute(ErrorCode result) {
                        }
                    });
                    break;
                // Reward video for a gated opening. Unlike the feed-ad cases, a missing config
                // does not create an AdConfigVo here: the ToutiaoAd module is used with the
                // default code id.
                case 1020://奖励视频
                    tt = "945013989";
                    slotCodeId = tt;
                    if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdRedpack())) {
                                slotCodeId = adConfigVo.getRvTtCodeIdRedpack();
                            }
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            gdt = "8021206028290828";
                            slotCodeId = gdt;
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdRedpack())) {
                                slotCodeId = adConfigVo.getRvGDTCodeIdRedpack();
                            }
                        }
                    } else {
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    }
                    // Written to the slot field declared below the handler; case 1021 overwrites
                    // it.
                    slot = AdSlotUtils.getAdRewardVideoSlot(slotCodeId);
                    adService.loadRewardVideoAd(HomePageActivity.this, slot).onAdError(new Callback1<ErrorCode>() {
                        @Override
                        public void execute(ErrorCode code) {

                        }
                    }).onAdLoad(new Callback1<AdRewardVideoSource>() {
                        @Override
                        public void execute(AdRewardVideoSource data) {//获得广告数据
                            // Whichever module served it, the video is stored on toutiaoAdVo,
                            // where beginOpenRedEnvelope looks for it.
                            if (data != null && null != toutiaoAdVo) {
                                toutiaoAdVo.setRedPackVideo(data);
                            }
                        }
                    });
                    break;
                // Reward video for the result dialog, chosen by the same rules as 1020 but with
                // the result code ids; it ends in setRedPackResultVideo.
                case 1021://奖励视频
                    tt = "945013989";
                    slotCodeId = tt;
                    if (null != adConfigVo && !StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
                        if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdResult())) {
                                slotCodeId = adConfigVo.getRvTtCodeIdResult();
                            }
                        } else {
                            adService = ModuleServices.moduleService("Ad", AdService.class);
                            gdt = "8021206028290828";
                            slotCodeId = gdt;
                            if (!StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdResult())) {
                                slotCodeId = adConfigVo.getRvGDTCodeIdResult();
                            }
                        }
                    } else {
                        adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    }
                    slot = AdSlotUtils.getAdRewardVideoSlot(slotCodeId);
                    adService.loadRewardVideoAd(HomePageActivity.this, slot).onAdError(new Callback1<ErrorCode>() {
                        @Override
                        public void execute(ErrorCode code) {

                        }
                    }).onAdLoad(new Callback1<AdRewardVideoSource>() {
                        @Override
                        public void execute(AdRewardVideoSource data) {//获得广告数据
                            if (data != null && null != toutiaoAdVo) {
                                toutiaoAdVo.setRedPackResultVideo(data);
                            }
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Reward-video slot written by handler cases 1020 and 1021.
     */
    AdRewardVideoSlot slot = null;

    /**
     * Returns the instance last stored by initView, or null once it has been destroyed.
     */
    public static HomePageActivity getHomeActivity() {
        return _homepageActivity;
    }

    @Override
    public void setContentView(){
        setContentView(R.layout.activity_home_page);
    }

    /**
     * Binds views, creates mViewModel and starts the first requests: video period, tips and button
     * config. initData and the tips call below use mViewModel without a null check.
     */
    @Override
    public void initView() {
        userImageView=findViewById(R.id.xshb_iv_user_homePage);
        redCircleImageView=findViewById(R.id.xshb_iv_redCircle_homePage);
        signButton=findViewById(R.id.xshb_btn_sign_homePage);
        rotarlTableFrame=findViewById(R.id.xshb_frame_rotarl_table_homePage);
        downGameButton=findViewById(R.id.xshb_ib_downGame_homePage);
        exchangeButton=findViewById(R.id.xshb_ib_exhange_homePage);
        coupleMessageRl=findViewById(R.id.xshb_rl_coupleMessage_homePage);
        uCoinTextView=findViewById(R.id.xshb_text_cash_homePage);
        vf=findViewById(R.id.xshb_vf_homePage);
        rl_homepage_vf = findViewById(R.id.rl_homepage_vf);
        mRecyclerView=findViewById(R.id.rv_homepage);
        userFrameLayout=findViewById(R.id.xshb_frame_user_homePage);
        withdrawTextView=findViewById(R.id.xshb_text_withdraw_homePage);
        // Three red-packet cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
	mRecyclerView.setLayoutManager(gridLayoutManager);
        // The static reference is set on every initView; onDestroy clears it when it is still
        // this instance.
        _homepageActivity=this;
        HomePageRepository repository = new HomePageRepository(this);
        // ViewModelProviders returns the same HomePageViewModel across configuration changes, yet
        // init is called again on every initView with a fresh repository.
        mViewModel=ViewModelProviders.of(this).get(HomePageViewModel.class);
        mViewModel.init(repository,this,this);
        if (null!=mViewModel){
            // Server value for the gate period. It replaces the default 5 only when non-empty, and
            // getHomeButtonConfig also writes videoPlayNum in appMode 1, so whichever response is
            // handled last decides.
            mViewModel.getVideoPlayRequest(new Callback1<String>() {
                @Override
                public void execute(String result) {
                    if (!StringUtil.isNullOrEmpty(result)){
                        videoPlayNum=Integer.parseInt(result);
                    }
                }
            });
        }
        // Registers for the WeiXin events handled in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //公告
        mViewModel.getTipsRequest();
        // homeButtonVo and the button visibility come from this request. Until it answers, a wheel
        // tap does nothing because homeButtonVo is null.
        getHomeButtonConfig();
        View zhuanPanView =findViewById(R.id.iv_hall_zhuanpan);
        // Starts the wheel icon spinning for as long as the view lives.
        initZhuanPan(zhuanPanView);
    }

    @Override
    public void initListener() {
        // All six targets go to onClick, which only acts when notFastClick allows it.
        signButton.setOnClickListener(this);
        downGameButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        coupleMessageRl.setOnClickListener(this);
        rotarlTableFrame.setOnClickListener(this);
        userFrameLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            // goType "0" in the launch extras sends the user straight to the sign-in screen and
            // records the same statistic as the sign button.
            if (null != bundle && bundle.containsKey("goType") && bundle.getString("goType").equals("0")) {
                if (null != mViewModel) {
                    mViewModel.dataStaticstics("sign_homePage");
                }
                SignService signService = ModuleServices.moduleService("Sign", SignService.class);
                signService.toSignActivity(HomePageActivity.this);
            }
        }
        // Width in dp is widthPixels / density. For example, 1080 px at density 3 gives 360 dp, so
        // expressWidth = 300 and redExpressWidth = (int)(360 * 0.8) - 26 = 262. If anything
        // throws, the catch restores 360 and 288.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float density = dm.density;
            float screenWidth = (dm.widthPixels) / density;
            expressWidth = ((int) screenWidth) - 60;
            // Only the exact 60 dp case is caught. Every other computed value is kept as it is.
            if (expressWidth == 0) {
                expressWidth = 360;
            }
            redExpressWidth = (int) (screenWidth * 0.8) - 26;
        } catch (Exception e) {
            expressWidth = 360;
            redExpressWidth = 288;
        }
        CashLoanApp.getInstance().setExpressWidth(expressWidth);
        CashLoanApp.getInstance().setDialogExpressWidth(redExpressWidth);
        Date date = new Date();
        // Date-only pattern, so every SPUtil key built from nowDate changes at the date boundary.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        nowDate=simpleDateFormat.format(date);
        mViewModel.getMiddleBannerRequest();
        //预加载广告
        toutiaoAdVo = CachedModelService.build(ToutiaoAdVo.class);
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        gdtAdVo=CachedModelService.build(GdtAdVo.class);
        // Each call posts one message code (1015, 1016, 1017, 1020, 1021) to handler. The ad loads
        // run when the handler processes them.
        new HomePageActivity.getRedpackInformationView().run();
        new HomePageActivity.getSpeedRedpackInformationView().run();
        new HomePageActivity.getRedpackResultInformationView().run();
        new HomePageActivity.getRedpackVideo().run();
        new HomePageActivity.getRedpackResultVideo().run();
    }

    @Override
    public void onClick(View v) {
        if (WidgetUtil.notFastClick()){
            switch (v.getId()){
                // Each case records a statistic key with dataStaticstics, when the view model
                // exists, before it navigates.
                case R.id.xshb_btn_sign_homePage:
                    if (null!=mViewModel){
                        mViewModel.dataStaticstics("sign_homePage");
                    }
                    SignService signService= ModuleServices.moduleService("Sign", SignService.class);
                    signService.toSignActivity(HomePageActivity.this);
                    break;
                case R.id.xshb_frame_rotarl_table_homePage://转盘功能
                    if (null!=mViewModel){
                        mViewModel.dataStaticstics("rotarl_table_homePage");
                    }
                    // Needs the button config. turnTableType 1 opens toTuiyaAdtivity with the URL;
                    // any other value opens toAdGameActivity and passes the type along.
                    if (null != homeButtonVo) {
                        int turnTableType = homeButtonVo.getTurnTableType();
                        if (null == h5GameService) {
                            h5GameService = ModuleServices.moduleService("H5Game", H5GameService.class);
                        }
                        if (turnTableType == 1) {
                            h5GameService.toTuiyaAdtivity(HomePageActivity.this, homeButtonVo.getUrl());
                        } else {
                            h5GameService.toAdGameActivity(HomePageActivity.this, homeButtonVo.getUrl(), homeButtonVo.getAppName(), homeButtonVo.getAppIcon(), turnTableType);
                        }
                    }
                    break;
                case R.id.xshb_frame_user_homePage://提现功能
                    if (null!=mViewModel){
                        mViewModel.dataStaticstics("withDraw_homePage");
                    }
                    BalanceService balanceService=ModuleServices.moduleService("Balance",BalanceService.class);
                    if (null!=balanceService){
                        balanceService.toBalanceactivity(HomePageActivity.this);
                    }
                    break;
                case R.id.xshb_ib_downGame_homePage://游戏列表
                    if (null!=mViewModel){
                        mViewModel.dataStaticstics("app_wall_homePage");
                    }
                    if (null==gameListService){
                        gameListService= ModuleServices.moduleService("GameList",GameListService.class);
                    }
                    gameListService.toGameListActivity(HomePageActivity.this);
                    break;
                case R.id.xshb_ib_exhange_homePage://兑换奖励
                    if (null!=mViewModel){
                        mViewModel.dataStaticstics("exchange_homePage");
                    }
                    // Stays disabled until getDuibaMessage's callback enables it, so repeated taps
                    // cannot start parallel exchange requests.
                    exchangeButton.setEnabled(false);
                    getDuibaMessage();
                    break;
                case R.id.xshb_rl_coupleMessage_homePage://登录面板
                    if (CheckUtils.isWeixinAvilible(this)){
                        // loginType 0 marks this screen as the origin of the login.
                        // onEventMainThread checks it before binding the returned code.
                        CashLoanApp.getInstance().setLoginType(0);
                        WXLogin();
                    }else{
                        WidgetUtil.toastShort(this,"您还没有安装微信，请先安装微信客户端");
                    }
                    break;
                default:break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getRedPackListMessage();
        getUserSimpleInfo();
        if (CashLoanApp.getInstance().isTodayHasSign()){
            redCircleImageView.setVisibility(View.VISIBLE);
        }else {
            redCircleImageView.setVisibility(View.GONE);
        }
        //强制刷新
        if (!wetherLogin&&CashLoanApp.getInstance().isWetherLogin()){
            getHomeButtonConfig();
        }
        // Set by the score dialog callback in onKeyDown when the user rated. The toast appears
        // once, on the next resume.
        if (showScoreToast) {
            showScoreToast = false;
            WidgetUtil.toastShort(this, "感谢您的评价");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != homePageAdapter) {
            // Pauses the holders of the current adapter while the screen is hidden.
            homePageAdapter.pauseAllHomePageHolders();
        }
    }

    @Override
    public void onGetTipsSuccess(List<TipsVo> tipsVos) {
        // A null or empty list hides the tip bar instead of showing an empty flipper.
        if (null != tipsVos && tipsVos.size() > 0) {
            rl_homepage_vf.setVisibility(View.VISIBLE);
            jumpRull(tipsVos);
        } else {
            rl_homepage_vf.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetTipsFail() {
        rl_homepage_vf.setVisibility(View.GONE);
    }

    @Override
    public void onRedpackBannerSuccess(HomeBannerVo homeBannerVo) {
        // A null result keeps the previous banner.
        if (null != homeBannerVo) {
            this.homeBannerVo = homeBannerVo;
        }
    }

    @Override
    public void onRedpackBannerFail() {
        // On failure, a placeholder banner with status 1 is stored, so homeBannerVo is not null
        // after a failed request.
        homeBannerVo = new HomeBannerVo();
        homeBannerVo.setStatus(1);
    }

    @Override
    public void onRedpackListMessageSuccess(List<RedpackMessageVo> result) {
        // A null list leaves the current grid in place; a non-null one replaces the whole adapter.
        if (null != result) {
            setRedpackList(result);
        }
    }

    @Override
    public void onRedpackListMessageFail() {

    }

    @Override
    public void onUserSimpleInfoSuccess(UserSimpleInfo2Vo userSimpleInfo2Vo) {
        if (null!=progressDialog&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (null!=userSimpleInfo2Vo){
            try{
            uCoinTextView.setText(""+userSimpleInfo2Vo.getCoin());
            // Server data overrides the cached sign flag used in onResume.
            if (!userSimpleInfo2Vo.isTodayHasSign()){
                  redCircleImageView.setVisibility(View.GONE);
               }else {
                  redCircleImageView.setVisibility(View.VISIBLE);
               }
            if (!StringUtil.isNullOrEmpty(userSimpleInfo2Vo.getOpenId())){
                coupleMessageRl.setVisibility(View.GONE);
                withdrawTextView.setVisibility(View.VISIBLE);
                wetherLogin=true;
                if (!StringUtil.isNullOrEmpty(userSimpleInfo2Vo.getAvatarUrl())){
                    // The avatar is loaded once. showUserImage turns true when Glide delivers the
                    // image and back to false on failure, so a failed load is retried on the next
                    // user-info response.
                    if (!showUserImage){
                    Glide.with(this).load(userSimpleInfo2Vo.getAvatarUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    showUserImage=false;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    showUserImage=true;
                                    return false;
                                }
                            }).into(userImageView);
                    }
                }
            }else {
                // Logged-out state: shows the login panel, puts back the default picture and
                // clears showUserImage so that a later login loads the avatar again.
                coupleMessageRl.setVisibility(View.VISIBLE);
                wetherLogin=false;
                showUserImage=false;
                userImageView.setImageResource(R.mipmap.xshb_user_pic);
                withdrawTextView.setVisibility(View.GONE);
            }
            coupleMessageRl.setVisibility(StringUtil.isNullOrEmpty(userSimpleInfo2Vo.getOpenId())?View.VISIBLE:View.GONE);
            }catch (Exception e){}
        }
    }

    @Override
    public void onUserSimpleInfoFail() {
        // Closes the loading dialog and shows the shared error text.
        if (null!=progressDialog&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        WidgetUtil.toastShort(this, CommonSecurity.errMsg);
    }

    //  显示红包列表
    private void setRedpackList(List<RedpackMessageVo> list) {
        // A new adapter is built on every list response, so holder state from the previous adapter
        // is not carried over.
        homePageAdapter = new HomePageAdapter(this, list);
        homePageAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(homePageAdapter);
    }

    //  获取红包列表
    private void getRedPackListMessage() {
        if (null != mViewModel) {
            mViewModel.getRedPakListRequest();
        }
    }

    private void getUserSimpleInfo() {
        //用户信息
        if (null != mViewModel) {
            // Sends the saved token. The answer arrives in onUserSimpleInfoSuccess or
            // onUserSimpleInfoFail.
            mViewModel.getUserSimpleInfoRequest(this, SPUtil.getString("token"));
        }
    }

    //  获取配置
    private void getHomeButtonConfig() {
        if (null != mViewModel) {
            // Enqueued directly instead of going through a listener method.
            mViewModel.homeButtonConfigRequest().enqueue(new Callback<BaseResponseBean<HomeButtonVo>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<HomeButtonVo>> call, Response<BaseResponseBean<HomeButtonVo>> response) {
                    try {
                        // A null body, null code, non-success code or null data leaves the
                        // previous config untouched.
                        if (null != response.body() && null != response.body().getCode() && response.body().getCode().equals(CommonSecurity.successHttp) && null != response.body().getData()) {
                            homeButtonVo = response.body().getData();
                            // A button is visible only when its key is in the list:
                            // turn_table_btn, sign_btn, duiba_btn or app_wall_btn. With a null
                            // list, the layout defaults stay.
                            if (null != homeButtonVo.getButtonConfig()) {
                                List<String> config = homeButtonVo.getButtonConfig();
                                rotarlTableFrame.setVisibility(config.contains("turn_table_btn") ? View.VISIBLE : View.GONE);
                                signButton.setVisibility(config.contains("sign_btn") ? View.VISIBLE : View.GONE);
                                exchangeButton.setVisibility(config.contains("duiba_btn") ? View.VISIBLE : View.GONE);
                                // appMode 1 hides the game button and sets videoPlayNum to 10000,
                                // so the gate fires only on the 10000th opening of a day.
                                if (homeButtonVo.getAppMode() == 1) {
                                    downGameButton.setVisibility(View.GONE);
                                    videoPlayNum = 10000;
                                } else {
                                    downGameButton.setVisibility(config.contains("app_wall_btn") ? View.VISIBLE : View.GONE);
                                }
                            }
                            // An empty feedback URL keeps whatever value CashLoanApp already
                            // holds.
                            if (!StringUtil.isNullOrEmpty(homeButtonVo.getFeedBackUrl())) {
                                CashLoanApp.getInstance().setFeedBackUrl(homeButtonVo.getFeedBackUrl());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request keeps the previous buttons and homeButtonVo.
                @Override
                public void onFailure(Call<BaseResponseBean<HomeButtonVo>> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Starts the exchange login with the saved token. The callback is the only place where the
     * exchange button is enabled again.
     */
    private void getDuibaMessage() {
        if (null != mViewModel) {
            mViewModel.getDuibaLoginRequest(HomePageActivity.this, SPUtil.getString("token"),
                    new Callback0() {
                        @Override
                        public void execute() {
                            exchangeButton.setEnabled(true);
                        }
                    });
        }
    }

    private void initZhuanPan(View view) {
        // The linear interpolator gives a constant speed, and a repeat count of -1
        // (Animation.INFINITE) repeats forever.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_hall_zhuanpan);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnim.setRepeatCount(-1);
        view.startAnimation(operatingAnim);
    }
	
    //微信登录
    private void WXLogin() {
        // Registers the app id with the WX API and, if that succeeds, sends an authorization
        // request with the snsapi_userinfo scope. The reply comes back later as a WeiXin event in
        // onEventMainThread. If registration fails, nothing happens and no message is shown.
        IWXAPI api = WXAPIFactory.createWXAPI(this, CommonSecurity.WX_APP_ID, true);
        if (api.registerApp(CommonSecurity.WX_APP_ID)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }

    // 跑马灯部分
    private void jumpRull(List<TipsVo> man) {
        // Adds one flipper page per tip. A tip with an empty title keeps the layout's default text
        // and image. Pages are appended, so a second call adds to the existing pages.
        try {
            for (int i = 0; i < man.size(); i++) {
                View vv = View.inflate(getActivity(), R.layout.tv_item1_layout, null);
                TextView tv = vv.findViewById(R.id.tv_item1);
                ImageView imageView=vv.findViewById(R.id.xshb_iv_vf);
                if (!StringUtil.isNullOrEmpty(man.get(i).getTitle())) {
                    tv.setText(man.get(i).getTitle());
                    // The head image is only loaded when the title is present too.
                    if (!StringUtil.isNullOrEmpty(man.get(i).getHeadImg())) {
                        Glide.with(this).load(man.get(i).getHeadImg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(imageView);
                    }
                }
                //将条目加到ViewFlipper中
                vf.addView(vv);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeiXin wx) {
        if (wx.getMsg().equals("登录回调") && CashLoanApp.getInstance().getLoginType() == 0) {
            if (wx != null) {
                if (null != mViewModel && !StringUtil.isNullOrEmpty((wx.getCode()))) {
                    // The code is exchanged on the server. "success" refreshes user info, buttons
                    // and list; "illegal" opens the IllegalUser screen; "close" is silent;
                    // anything else shows a retry toast. An empty result does nothing.
                    mViewModel.bindWechatRequest(wx.getCode(), new Callback1<String>() {
                        @Override
                        public void execute(String result) {
                            if (!StringUtil.isNullOrEmpty(result)) {
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Any non-empty result resets nowRedBagNum to 0 before the result
                                // is checked.
                                SPUtil.saveInt("nowRedBagNum", 0);
                                if (result.equals("success")) {
                                    WidgetUtil.toastShort(HomePageActivity.this, "登录成功");
                                    getUserSimpleInfo();
                                    getHomeButtonConfig();
                                    getRedPackListMessage();
                                } else if (result.equals("illegal")) {
                                    IllegalUserService illegalUserService = ModuleServices.moduleService("IllegalUser", IllegalUserService.class);
                                    illegalUserService.openIllegalUser(HomePageActivity.this);
                                } else if (!result.equals("close")) {
                                    WidgetUtil.toastShort(HomePageActivity.this, "授权失败，请重新授权登录");
                                }
                            }
                        }
                    });
                }
            }
        } else {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    //开红包提示
    private void openRedpackDialog(RedpackMessageVo redpackMessageVo) {
        // Back presses and outside taps cannot dismiss this dialog; only its own buttons move
        // things on.
        openRedbagDialog = new OpenRedbagDialog(HomePageActivity.this);
        openRedbagDialog.show();
        openRedbagDialog.setCancelable(false);
        openRedbagDialog.setCanceledOnTouchOutside(false);
        openRedbagDialog.setClicklistener(new OpenRedbagDialog.ClickListenerInterface() {
            @Override
            public void doOpen() {
                // The first open of the day seeds the counter with "1" so that
                // beginOpenRedEnvelope can parse it. Later opens find the value openGifDia saved.
                if (TextUtils.isEmpty(SPUtil.getString(nowDate + "clickRedbagNum"))) {
                    SPUtil.saveString(nowDate + "clickRedbagNum", "1");
                    beginOpenRedEnvelope(redpackMessageVo);
                } else {
                    beginOpenRedEnvelope(redpackMessageVo);
                }
            }

            @Override
            public void doReLoad() {
                // Asks the handler for a new dialog feed ad.
                new HomePageActivity.getRedpackInformationView().run();
            }
        });
    }

    //   开红包
    private void beginOpenRedEnvelope(RedpackMessageVo redpackMessageVo) {
        // num is today's open count, and a multiple of videoPlayNum gates the opening. Example
        // with videoPlayNum 5: counts 1 to 4 open at once while openGifDia stores 2 to 5. At count
        // 5, the first tap plays a reward video, and a later tap with canClickOpen true opens the
        // packet and stores 6.
        int num = Integer.parseInt(SPUtil.getString(nowDate + "clickRedbagNum"));
        if (num % videoPlayNum == 0) {
            // canClickOpen true means a video for this gate has already been rendered or closed.
            if (canClickOpen) {
                openRedbagDialog.dismiss();
                openGifDia("1", num, redpackMessageVo);
            } else {
                // A video preloaded by message 1020 is used when present. canClickOpen is set
                // before render, so the next tap opens without waiting for onAdClose.
                if (null != toutiaoAdVo && null != toutiaoAdVo.getRedPackVideo()) {
                    canClickOpen = true;
                    toutiaoAdVo.getRedPackVideo().setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                        @Override
                        public void onAdClose() {
                            canClickOpen = true;
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        }
                    }).render(HomePageActivity.this);
                } else {
                    // No preloaded video: load one now, starting with the primary platform.
                    loadRedpackVideo(0);
                }
            }
        } else {
            openRedbagDialog.dismiss();
            openGifDia("0", num, redpackMessageVo);
        }
    }

    /**
     * Loads and renders a reward video, falling back to another platform on error. Trace of
     * errors: attempt 0 fails and calls 1, attempt 1 fails and calls 2 (only values above 1 stop),
     * and attempt 2 fails with a toast. That makes three attempts, the last two on the fallback
     * platform.
     */
    private void loadRedpackVideo(int loadNum) {
        // Retries reuse the dialog already on screen instead of stacking new ones.
        if (null == progressDialog || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(HomePageActivity.this);
            progressDialog.show();
        }
        String gdt, tt;
        AdRewardVideoSlot adRewardVideoSlotSimple = null;
        AdService adMyService = null;
        if (null == adConfigVo || StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())) {
            // Without a config, attempt 0 uses ToutiaoAd and every later attempt the Ad module,
            // both with their default code ids.
            if (loadNum == 0) {
                adMyService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                tt = "945013989";
                adRewardVideoSlotSimple = AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", tt);
            } else {
                adMyService = ModuleServices.moduleService("Ad", AdService.class);
                gdt = "8021206028290828";
                adRewardVideoSlotSimple = AdSlotUtils.getAdRewardVideoSlotSimple("gdt", gdt);
            }
        } else {
            // With "toutiao" configured, attempt 0 uses ToutiaoAd and the fallback the Ad module;
            // any other value reverses the order. Non-empty server code ids replace the defaults.
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")) {
                if (loadNum == 0) {
                    adMyService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    tt = "945013989";
                    if (!StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdRedpack())) {
                        tt = adConfigVo.getRvTtCodeIdRedpack();
                    }
                    adRewardVideoSlotSimple = AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", tt);
                } else {
                    adMyService = ModuleServices.moduleService("Ad", AdService.class);
                    gdt = "8021206028290828";
                    if (!StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdRedpack())) {
                        gdt = adConfigVo.getRvGDTCodeIdRedpack();
                    }
                    adRewardVideoSlotSimple = AdSlotUtils.getAdRewardVideoSlotSimple("gdt", gdt);
                }
            } else {
                if (loadNum == 0) {
                    adMyService = ModuleServices.moduleService("Ad", AdService.class);
                    gdt = "8021206028290828";
                    if (!StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdRedpack())) {
                        gdt = adConfigVo.getRvGDTCodeIdRedpack();
                    }
                    adRewardVideoSlotSimple = AdSlotUtils.getAdRewardVideoSlotSimple("gdt", gdt);
                } else {
                    adMyService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    tt = "945013989";
                    if (!StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdRedpack())) {
                        tt = adConfigVo.getRvTtCodeIdRedpack();
                    }
                    adRewardVideoSlotSimple = AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", tt);
                }
            }
        }
        // Copied into an effectively final local so the anonymous callbacks can read it.
        int finalLoadNum = loadNum;
        adMyService.loadRewardVideoAd(HomePageActivity.this, adRewardVideoSlotSimple).onAdError(new Callback1<ErrorCode>() {
            @Override
            public void execute(ErrorCode code) {
                if (finalLoadNum > 1) {
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    WidgetUtil.toastShort(HomePageActivity.this, "广告加载失败，请稍后再试");
                } else {
                    loadRedpackVideo(finalLoadNum + 1);
                }
            }
        }).onAdLoad(new Callback1<AdRewardVideoSource>() {
            @Override
            public void execute(AdRewardVideoSource data) {//获得广告数据
                // The loading dialog closes as soon as a source arrives. A null source then shows
                // nothing and leaves canClickOpen false.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (data != null) {
                    data.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                        @Override
                        public void onAdClose() {
                            // On this path only closing the video enables the next tap; rendering
                            // alone does not.
                            canClickOpen=true;
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        }
                    }).render(HomePageActivity.this);
                }
            }
        });
    }

    /**
     * Counts the opening, then shows the animation dialog while the result is fetched.
     */
    private void openGifDia(String statues,int num,RedpackMessageVo redpackMessageVo) {
        // Stores num + 1 as the next count, so 5 becomes 6.
        SPUtil.saveString(nowDate+"clickRedbagNum",String.valueOf(num+1));
        // statues "1" means the opening passed the video gate. The gate is reset and the next
        // video is preloaded with message 1020.
        if (statues.equals("1")){//广告
            canClickOpen=false;
            new HomePageActivity.getRedpackVideo().run();
        }
        // The per-day clickRedbag flag is cleared once any packet is opened.
        if (SPUtil.getBoolean(nowDate+"clickRedbag")){
            SPUtil.saveboolean(nowDate+"clickRedbag",false);
        }
        openGifDialog = new OpenGifDialog(HomePageActivity.this);
        openGifDialog.show();
        // Back can cancel it but outside taps cannot; getRedenvelopeMsg dismisses it when the
        // request ends.
        openGifDialog.setCancelable(true);
        openGifDialog.setCanceledOnTouchOutside(false);
        getRedenvelopeMsg(redpackMessageVo);
    }

    private void getRedenvelopeMsg(RedpackMessageVo redpackMessageVo) {
        // Requests the result for the packet's position and shows the result dialog when it
        // succeeds.
        if (null != mViewModel) {
            mViewModel.getRedenvelopeMsgRequest(String.valueOf(redpackMessageVo.getPosition())).enqueue(new Callback<BaseResponseBean<RedenvelopeMsgVo>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<RedenvelopeMsgVo>> call, Response<BaseResponseBean<RedenvelopeMsgVo>> response) {
                    try {
                        if (null != response.body() && null != response.body().getCode()) {
                            if (response.body().getCode().equals(CommonSecurity.successHttp) && null != response.body().getData()) {
                                RedenvelopeMsgVo redenvelopeMsgVo = response.body().getData();
                                // Money and ticket are parsed as longs, and empty values count as
                                // 0. A non-numeric value throws into the catch, which shows the
                                // error text.
                                long gold = 0;
                                long isTicket = 0;
                                if (!StringUtil.isNullOrEmpty(redenvelopeMsgVo.getMoney())) {
                                    gold = Long.parseLong(redenvelopeMsgVo.getMoney());
                                }
                                if (!StringUtil.isNullOrEmpty(redenvelopeMsgVo.getTicket())) {
                                    isTicket = Long.parseLong(redenvelopeMsgVo.getTicket());
                                }
                                // The new balance is the coin text plus the gain: for example, 120
                                // shown and money "30" gives 150. This relies on uCoinTextView
                                // holding a plain number.
                                redenvelopeResultDialog = new RedenvelopeResultDialog(HomePageActivity.this, Long.parseLong(uCoinTextView.getText().toString().trim()) + gold, gold, isTicket, redpackMessageVo);
                                redenvelopeResultDialog.show();
                                redenvelopeResultDialog.setCancelable(false);
                                redenvelopeResultDialog.setCanceledOnTouchOutside(false);
                                redenvelopeResultDialog.setClicklistener(new RedenvelopeResultDialog.ClickListenerInterface() {
                                    // Closing refreshes the balance and the list so the grid shows
                                    // the opened packet.
                                    @Override
                                    public void doClose() {
                                        redenvelopeResultDialog.dismiss();
                                        getUserSimpleInfo();
                                        getRedPackListMessage();
                                    }
                                    // doReLoad asks for a new result reward video (1021);
                                    // doDismiss asks for a new result feed ad (1017).
                                    @Override
                                    public void doReLoad(){
                                        new HomePageActivity.getRedpackResultVideo().run();
                                    }
                                    @Override
                                    public void doDismiss() {
                                        new HomePageActivity.getRedpackResultInformationView().run();
                                    }
                                });
                            }else if (response.body().getCode().equals(CommonSecurity.offLineHttp)){
                                // Offline code: closes the animation and shows the view model's
                                // offline dialog. The early return skips the shared dismiss below,
                                // which has already been done here.
                                if (null!=openGifDialog&&openGifDialog.isShowing()){
                                    openGifDialog.dismiss();
                                }
                                mViewModel.showOffLineDialog();
                                return;
                            } else {
                                WidgetUtil.toastShort(HomePageActivity.this, CommonSecurity.errMsg);
                            }
                        }
                    } catch (Exception e) {
                        WidgetUtil.toastShort(HomePageActivity.this, CommonSecurity.errMsg);
                    }
                    // Reached after success, an error code or an exception, so the animation does
                    // not outlive the request.
                    if (null != openGifDialog && openGifDialog.isShowing()) {
                        openGifDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean<RedenvelopeMsgVo>> call, Throwable t) {
                    // Network failure: closes the animation and shows the shared error text.
                    if (null != openGifDialog && openGifDialog.isShowing()) {
                        openGifDialog.dismiss();
                    }
                    WidgetUtil.toastShort(HomePageActivity.this, CommonSecurity.errMsg);
                }
            });
        }
    }

    //返回按钮
    private long exitTime = 0;
    /**
     * Set when the user rates in the score dialog, and consumed in onResume.
     */
    private boolean showScoreToast = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                if (SPUtil.getBoolean("canScore") && null != homeButtonVo && homeButtonVo.getMarkSwitch() == 1) {
                    if (null != mViewModel) {
                        // The platform list comes from the server. A non-success code shows
                        // nothing, while a failure or an exception, including one from a null
                        // code, opens the dialog with an empty list.
                        mViewModel.platformConfigRequest().enqueue(new Callback<BaseResponseBean<List<String>>>() {
                            @Override
                            public void onResponse(Call<BaseResponseBean<List<String>>> call, Response<BaseResponseBean<List<String>>> response) {
                                try {
                                    if (null != response && null != response.body() && response.body().getCode().equals(CommonSecurity.successHttp)) {
                                        if (null == dialogService) {
                                            dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                                        }
                                        dialogService.showScoreDialog(HomePageActivity.this, mViewModel, response.body().getData(), new Callback1<Boolean>() {
                                            @Override
                                            public void execute(Boolean data) {
                                                // canClickOpen aside, canScore is cleared whatever
                                                // the user chose, so the score dialog does not open
                                                // again while it stays false.
                                                SPUtil.saveboolean("canScore", false);
                                                if (data) {
                                                    showScoreToast = true;
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    if (null == dialogService) {
                                        dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                                    }
                                    dialogService.showScoreDialog(HomePageActivity.this, mViewModel, new ArrayList<String>(), new Callback1<Boolean>() {
                                        @Override
                                        public void execute(Boolean data) {
                                            SPUtil.saveboolean("canScore", false);
                                            if (data) {
                                                showScoreToast = true;
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponseBean<List<String>>> call, Throwable t) {
                                if (null == dialogService) {
                                    dialogService = ModuleServices.moduleService("Dialog", DialogService.class);
                                }
                                dialogService.showScoreDialog(HomePageActivity.this, mViewModel, new ArrayList<String>(), new Callback1<Boolean>() {
                                    @Override
                                    public void execute(Boolean data) {
                                        SPUtil.saveboolean("canScore", false);
                                        if (data) {
                                            showScoreToast = true;
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    showToast("再按一次退出" + context.getResources().getString(R.string.app_name));
                }
                // Updated on every first press, even when the score dialog opens, so a second
                // press within two seconds exits.
                exitTime = System.currentTimeMillis();
            } else {
                // finishAffinity closes this task's activities, then System.exit ends the process.
                finishAffinity();
                System.exit(0);

            }
            // Back is consumed here, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openNotice() {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        CleanDataUtils.cleanFiles(this);
        CleanDataUtils.cleanExternalCache(this);
        if (_homepageActivity == this) {
            _homepageActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Each of the five classes below sends one message code to handler, and the matching handler
     * case does the ad work. The callers in this class call run() directly, so the message is sent
     * on the calling thread. This one sends 1015, the open-dialog feed ad.
     */
    public class getRedpackInformationView extends Thread {
        @Override
        public void run(){
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1015;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends 1016, the speed-dialog feed ad.
     */
    public class getSpeedRedpackInformationView extends Thread {
        @Override
        public void run(){
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1016;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends 1017, the result-dialog feed ad.
     */
    public class getRedpackResultInformationView extends Thread {
        @Override
        public void run(){
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1017;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends 1020, the reward video for a gated opening.
     */
    private class getRedpackVideo extends Thread {
        @Override
        public void run(){
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1020;
            handler.sendMessage(message);
        }
    }

    /**
     * Sends 1021, the reward video for the result dialog.
     */
    private class getRedpackResultVideo extends Thread {
        @Override
        public void run(){
            super.run();
            Message message = handler.obtainMessage();
            message.what = 1021;
            handler.sendMessage(message);
        }
    }

    @Override
    public void setOnItemClick(View view, int position, RedpackMessageVo result) {
        switch (position) {
            case 0:
                if (null != mViewModel) {
                    mViewModel.showUnlockRedpackDialog(this, result.getPosition(), adConfigVo, new Callback0() {
                        @Override
                        public void execute() {
                            WidgetUtil.toastShort(HomePageActivity.this, "解锁成功");
                            getRedPackListMessage();
                        }
                    });
                }
                break;
            case 1:
                //  点金红包
                openRedpackDialog(result);
                break;
            case 2:
                if (null != mViewModel) {
                    mViewModel.showSpeedDialog(this, result, adConfigVo, new Callback1<Integer>() {
                        @Override
                        public void execute(Integer state) {
                            // State 1 requests a new speed-dialog feed ad. Any other state
                            // refreshes the list and opens the packet right away.
                            if (state.intValue() == 1) {
                                new HomePageActivity.getSpeedRedpackInformationView().run();
                            } else {
                                //获取正常红包列表
                                getRedPackListMessage();
                                openRedpackDialog(result);
                            }
                        }
                    });
                }
                break;
        }
    }
}
