/*
 * Hosts a web turntable game in a WebView and supplies it with reward-video and information ads.
 * setContentView builds a Handler whose three message codes preload ads into the cached
 * ToutiaoAdVo and GdtAdVo holders. initData then loads the page, starts a simulated progress bar,
 * reads the cached configs and posts all three preload messages. The page calls into Java through
 * the "xshb" JavaScript interface for the token, load completion, exit, reward videos and
 * turntable results, and Java answers by running window.xshbJsBrige functions through loadUrl. The
 * canReward and requestVideoNum fields are shared by the show, load and close paths of the reward
 * video.
 */
package com.dalvanix.redpack.timelimit.modules.h5.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obranor.base.ErrorCode;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.base.BaseGameActivity;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.TableResultDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.WebExitDialog;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.h5.repository.AdGameRepository;
import com.dalvanix.redpack.timelimit.modules.h5.viewmodel.AdGameViewModel;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.AdService;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSlot;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSlot;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;
import com.dalvanix.redpack.timelimit.utils.GlideUtils;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WebViewUtils;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.vo.ToutiaoAdVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Game screen whose setup order comes from BaseGameActivity: setContentView creates the handler
 * before initData posts to it, and initView creates the WebView before initData configures it.
 */
public class AdGameActivity extends BaseGameActivity {
    // Fallback ad code ids used when the ad config has none
    private static final String TOUTIAO_RV_CODE_ID = "YOUR_TOUTIAO_RV_CODE_ID";
    private static final String GDT_RV_CODE_ID = "YOUR_GDT_RV_CODE_ID";
    private static final String TOUTIAO_INFORMATION_CODE_ID = "YOUR_TOUTIAO_INFORMATION_CODE_ID";
    private static final String GDT_INFORMATION_CODE_ID = "YOUR_GDT_INFORMATION_CODE_ID";

    /**
     * Built in initView; used here only to refresh coin and ticket totals after a turntable result
     * dialog is closed.
     */
    private AdGameViewModel mViewModel;


    private FrameLayout mFrameLayout;
    private LinearLayout progressLayout;
    private Handler handler;
    private WebView adGameWebView;
    private ImageView logoImage;
    private TextView nameText;
    /**
     * Scratch field that each handler branch overwrites with the code id it picked; it holds only
     * the most recent choice.
     */
    private String codeId;
    private TextView progressText;
    private ValueAnimator mAnimator;
    /**
     * Last value shown by the progress animation; the animator starts from it, so the first run
     * begins at 0.
     */
    private int mProgress = 0;

    private GdtAdVo gdtAdVo;
    private ToutiaoAdVo toutiaoAdVo;
    private AdConfigVo adConfigVo;
    private AdService adService;
    /**
     * Slot for the information ad, rebuilt on every 1008 message with the current express width.
     */
    private AdInformationSlot adInformationSlot;



    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ad_game);
        // A Handler built with no Looper binds to the thread that creates it, so every message
        // below is handled on that thread in the order it was queued. The what code picks which
        // preload runs; an unknown code does nothing.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Reward video preload. A platform of "toutiao" uses the ToutiaoAd module and
                    // the turntable code id. Any other non-empty platform uses the "Ad" module and
                    // the GDT id. A missing config or platform falls back to ToutiaoAd with the
                    // fallback id. A blank configured id also falls back to the matching constant.
                    case 1023:
                        if (adConfigVo!=null&&!StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())){
                            if (adConfigVo.getAdPlatformFrist().equals("toutiao")){
                                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                codeId = StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdTurnTable())?TOUTIAO_RV_CODE_ID:adConfigVo.getRvTtCodeIdTurnTable();
                            }else{
                                adService = ModuleServices.moduleService("Ad", AdService.class);
                                codeId = StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdTurnTable())?GDT_RV_CODE_ID:adConfigVo.getRvGDTCodeIdTurnTable();
                            }
                        }else{
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            codeId = TOUTIAO_RV_CODE_ID;
                        }
                        // The slot field is shared with the 1024 branch, so each message replaces
                        // it.
                        slot = AdSlotUtils.getAdRewardVideoSlot(codeId);
                        // Load errors are ignored, so the holder keeps its old value; when it
                        // stays empty, showRewardVideo falls back to a live load.
                        adService.loadRewardVideoAd(AdGameActivity.this, slot).onAdError(new Callback1<ErrorCode>() {
                            @Override
                            public void execute(ErrorCode code) {

                            }
                        }).onAdLoad(new Callback1<AdRewardVideoSource>() {
                            @Override
                            public void execute(AdRewardVideoSource ttRewardVideo) {
                                // Whichever module delivered the video, it goes into toutiaoAdVo,
                                // the only holder that showRewardVideo reads. Nothing is stored if
                                // that cached model is null.
                                if (ttRewardVideo!=null&&toutiaoAdVo!=null){
                                    toutiaoAdVo.setRotarlTableVideo(ttRewardVideo);
                                }
                            }
                        });
                        break;
                    // Same platform selection as 1023, but the loaded video fills the result-video
                    // slot instead; the result dialog's reload action posts this code again.
                    case 1024:
                        if (adConfigVo!=null&&!StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())){
                            if (adConfigVo.getAdPlatformFrist().equals("toutiao")){
                                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                codeId = StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdTurnTable())?TOUTIAO_RV_CODE_ID:adConfigVo.getRvTtCodeIdTurnTable();
                            }else{
                                adService = ModuleServices.moduleService("Ad", AdService.class);
                                codeId = StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdTurnTable())?GDT_RV_CODE_ID:adConfigVo.getRvGDTCodeIdTurnTable();
                            }
                        }else{
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            codeId = TOUTIAO_RV_CODE_ID;
                        }
                        slot = AdSlotUtils.getAdRewardVideoSlot(codeId);
                        adService.loadRewardVideoAd(AdGameActivity.this, slot).onAdError(new Callback1<ErrorCode>() {
                            @Override
                            public void execute(ErrorCode code) {

                            }
                        }).onAdLoad(new Callback1<AdRewardVideoSource>() {
                            @Override
                            public void execute(AdRewardVideoSource ttRewardVideo) {
                                if (ttRewardVideo!=null&&toutiaoAdVo!=null){
                                    toutiaoAdVo.setRotarlTableResultVideo(ttRewardVideo);
                                }
                            }
                        });
                        break;
                    // Information ad preload, choosing information code ids instead of
                    // reward-video ids.
                    case 1008:
                        if (adConfigVo!=null&&!StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())){
                            if (adConfigVo.getAdPlatformFrist().equals("toutiao")){
                                adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                                codeId = StringUtil.isNullOrEmpty(adConfigVo.getInformationTtCodeIdTurnTable())?TOUTIAO_INFORMATION_CODE_ID:adConfigVo.getInformationTtCodeIdTurnTable();
                            }else{
                                adService = ModuleServices.moduleService("Ad", AdService.class);
                                codeId = StringUtil.isNullOrEmpty(adConfigVo.getInformationGDTCodeIdTurnTable())?GDT_INFORMATION_CODE_ID:adConfigVo.getInformationGDTCodeIdTurnTable();
                            }
                        }else{
                            // With no usable config, a fresh AdConfigVo set to "toutiao" is
                            // installed so the onAdLoad callback below can branch on
                            // getAdPlatformFrist without a null config.
                            adConfigVo = new AdConfigVo();
                            adConfigVo.setAdPlatformFrist("toutiao");
                            adService = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                            codeId = TOUTIAO_INFORMATION_CODE_ID;
                        }
                        // Ad width comes from the application's express width, so the rendered
                        // view fits the app's layout.
                        adInformationSlot=AdSlotUtils.getAdInformationSlot(CashLoanApp.getInstance().getExpressWidth(), codeId);
                        adService.loadInformationAd(AdGameActivity.this, adInformationSlot).onAdLoad(new Callback1<List<AdInformationSource>>() {
                            @Override
                            public void execute(List<AdInformationSource> informationSources) {
                                // An empty or null list leaves the stored information view
                                // unchanged. Only the first source is used.
                                if (informationSources!=null&&informationSources.size()>0){
                                    // The config's platform decides the cast. The ToutiaoAd source
                                    // needs render() and delivers its view later in
                                    // onRenderSuccess, while the Gdt source already carries its
                                    // view.
                                    if (adConfigVo.getAdPlatformFrist().equals("toutiao")){
                                        TtAdInformationCall.TTAdInformationSource ttAdInformationSource= (TtAdInformationCall.TTAdInformationSource) informationSources.get(0);
                                        if (ttAdInformationSource!=null){
                                            // The listener is attached before render() is called,
                                            // so the render result cannot arrive before anything
                                            // is listening.
                                            ttAdInformationSource.setInteractionListener(new AdInformationInteractionListener() {
                                                @Override
                                                public void onRenderSuccess(String tag, View paramView, float paramFloat1, float paramFloat2) {
                                                    if (toutiaoAdVo!=null){
                                                        toutiaoAdVo.setRotarlTableInformationView(paramView);
                                                    }
                                                }
                                            });
                                            if (ttAdInformationSource.getInformation()!=null){
                                                ttAdInformationSource.getInformation().render();
                                            }
                                        }
                                    }else{
                                        GdtAdInformationCall.GdtAdInformationSource gdtAdInformationSource = (GdtAdInformationCall.GdtAdInformationSource) informationSources.get(0);
                                        if (gdtAdInformationSource!=null&&gdtAdInformationSource.getInformationView()!=null&&gdtAdVo!=null){
                                            gdtAdVo.setRotarlTableInformationView(gdtAdInformationSource.getInformationView());
                                        }
                                    }
                                }
                            }
                        }).onAdError(new Callback1<ErrorCode>() {
                            @Override
                            public void execute(ErrorCode code) {

                            }
                        });
                        break;
                }
            }
        };
        // Calls the reflection helper below with this activity's WindowManager.
        setConfigCallback((WindowManager) getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    public void initView() {
        mFrameLayout = findViewById(R.id.xshb_frame_adGame);
        progressLayout = findViewById(R.id.xshb_ll_progress);
        logoImage = findViewById(R.id.xshb_iv_logo_adGame);
        nameText = findViewById(R.id.xshb_text_name_adGame);
        progressText = findViewById(R.id.xshb_text_pregress_adGame);

        // The WebView is created in code rather than from the layout. If the frame is missing it
        // is still configured and loaded but not attached.
        adGameWebView = new WebView(this);
        if (mFrameLayout!=null){
            mFrameLayout.addView(adGameWebView);
        }

        // The repository receives this activity and is handed to the view model before any request
        // is made.
        mViewModel=new AdGameViewModel();
        AdGameRepository repository=new AdGameRepository(this);
        mViewModel.init(repository);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Reads three optional extras: "url" loads the page, and "title" plus "imageUrl" fill the
        // loading overlay.
        Intent params = getIntent();
        if (!StringUtil.isNullOrEmpty(params.getStringExtra("url"))){
            initWebView(params.getStringExtra("url"));
        }

        // The overlay appears only when a title is passed; onloadComplete hides it once the page
        // reports that it has finished loading.
        if (!StringUtil.isNullOrEmpty(params.getStringExtra("title"))){
            progressLayout.setVisibility(View.VISIBLE);
            nameText.setText(params.getStringExtra("title"));
            if (!StringUtil.isNullOrEmpty(params.getStringExtra("imageUrl"))){
                GlideUtils.loadRoundImage(this, params.getStringExtra("imageUrl"), logoImage,20);
            }

            //启动模拟进度条
            mAnimator = new ValueAnimator().setDuration(5000);
            // Animates the number shown from mProgress to 90 over 5000 ms. It never reaches 100 on
            // its own; the page's load callback ends the wait by hiding the overlay.
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mProgress = value;
                    progressText.setText(String.valueOf(value));
                }
            });
            mAnimator.setIntValues(mProgress, 90);
            mAnimator.start();
        }

        // Any of these cached models may be null. The preload callbacks check for that before
        // storing, and loadRewardVideoAd treats a null config as "no platform".
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        gdtAdVo = CachedModelService.find(GdtAdVo.class);
        toutiaoAdVo = CachedModelService.find(ToutiaoAdVo.class);

        // run() is called directly, so no new thread starts. Each call queues its message at once,
        // and the handler processes 1008, 1023 and 1024 in that order after initData returns.
        new getInformationThred().run();
        new getRewardVideoThred().run();
        new getRewardResultVideoThred().run();
    }

    /**
     * Thread subclass used only as a message poster. Calling run() directly queues a 1024
     * result-video preload on the handler.
     */
    public class getRewardResultVideoThred extends Thread {
        @Override
        public void run() {
            super.run();
            Message gdtMessage= handler.obtainMessage();
            gdtMessage.what= 1024;
            handler.sendMessage(gdtMessage);
        }
    }

    /**
     * Queues a 1023 reward-video preload. onRewardVideoClose uses it to refill the holder after
     * each video.
     */
    public class getRewardVideoThred extends Thread {
        @Override
        public void run() {
            super.run();
            Message gdtMessage= handler.obtainMessage();
            gdtMessage.what= 1023;
            handler.sendMessage(gdtMessage);
        }
    }

    /**
     * Queues a 1008 information-ad preload. It is also used when the result dialog is dismissed.
     */
    public class getInformationThred extends Thread {
        @Override
        public void run() {
            super.run();
            Message gdtMessage= handler.obtainMessage();
            gdtMessage.what= 1008;
            handler.sendMessage(gdtMessage);
        }
    }

    /**
     * Sets up the game page with JavaScript, DOM storage, zoom, multiple windows and no HTTP
     * cache, then exposes this activity to page script before loading the URL.
     */
    private void initWebView(String webUrl){
        WebSettings webSettings = adGameWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Registered before loadUrl so the "xshb" object already exists when page scripts first
        // run. Only methods marked @JavascriptInterface are reachable.
        adGameWebView.addJavascriptInterface(this, "xshb");
        adGameWebView.loadUrl(webUrl);
    }

    /**
     * Gives the page the saved login token, or an empty string when none is stored.
     */
    @JavascriptInterface
    public String getToken() {
        if(!StringUtil.isNullOrEmpty(SPUtil.getString("token"))){
            return SPUtil.getString("token");
        }
        return "";
    }

    @JavascriptInterface
    public void onloadComplete(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                }

            }
        });
    }

    @JavascriptInterface
    public void quitGame(){
        // JavaScript calls in on its own thread; the dialog is shown on the UI thread, as onKeyDown
        // does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGameExit();
            }
        });
    }

    /**
     * Runs on the JavaScript thread; showRewardVideo and loadRewardVideoAd move their own UI work
     * onto the UI thread.
     */
    @JavascriptInterface
    public void onShowRewardAdv(){
        showRewardVideo();
    }

    /**
     * Holds the current result dialog so the close listener can dismiss it; each turntable result
     * replaces it.
     */
    private TableResultDialog dialog = null;
    /**
     * uCoin and ticket default to "0" and keep the last non-empty values from a successful
     * user-data response.
     */
    private String uCoin = "0";
    private String ticket = "0";

    /**
     * Expects JSON with prizeType, prizeOrderId, prizeAmount, turntableType and coin. fastjson's
     * getInteger and getLong return boxed values, so a missing numeric key unboxes null and throws
     * here. A null or empty params string does nothing.
     */
    @JavascriptInterface
    public void turntableResult(String params){
        if(!StringUtil.isNullOrEmpty(params)){
            JSONObject jsonObject = JSONObject.parseObject(params);
            final int type = jsonObject.getInteger("prizeType");
            final String orderId = jsonObject.getString("prizeOrderId");
            final long amount = jsonObject.getLong("prizeAmount");
            int turntableCode = jsonObject.getInteger("turntableType");
            // turntableType 0 gives goldType 2; any other value gives 3.
            final int goldType = turntableCode == 0 ? 2 : 3;


            final long coin = jsonObject.getLong("coin");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // prizeType picks which dialog slot gets the amount. For example, with coin
                    // 100 and amount 20: type 0 passes (100, 0, 20, 0); type 1 passes (120, 20, 0,
                    // 0), adding the prize to the coin total; type 2 passes (100, 0, 0, 20). Only
                    // these three types build a new dialog.
                    if (type == 0) {
                        dialog = new TableResultDialog(AdGameActivity.this, coin, 0L, amount, 0L, orderId,goldType);
                    } else if (type == 1) {
                        dialog = new TableResultDialog(AdGameActivity.this, coin + amount, amount, 0L, 0L, orderId,goldType);
                    } else if (type == 2) {
                        dialog = new TableResultDialog(AdGameActivity.this, coin, 0L, 0L, amount, orderId,goldType);
                    }
                    dialog.show();
                    // The dialog cannot be cancelled by back or by an outside tap, so it closes
                    // only through its own listener actions.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setClicklistener(new TableResultDialog.ClickListenerInterface() {
                        @Override
                        public void doClose() {
                            // Closing refreshes the user's totals. On a success code with data,
                            // the page is told the new coin and ticket counts. A network failure
                            // or other code leaves the page with its old values.
                            dialog.dismiss();
                            if (mViewModel!=null){
                                mViewModel.getUserDataRequest().enqueue(new Callback<BaseResponseBean<UserDataVo>>() {
                                    @Override
                                    public void onResponse(Call<BaseResponseBean<UserDataVo>> call, Response<BaseResponseBean<UserDataVo>> response) {
                                        if (response.body()!=null&&response.body().getCode()!=null&&response.body().getCode().equals(CommonSecurity.successHttp)
                                                &&response.body().getData()!=null){
                                            UserDataVo userDataVo = response.body().getData();
                                            if (!StringUtil.isNullOrEmpty(userDataVo.getCoin())){
                                                uCoin =userDataVo.getCoin();
                                            }
                                            if (!StringUtil.isNullOrEmpty(userDataVo.getTicket())){
                                                ticket = userDataVo.getTicket();
                                            }
                                            if(adGameWebView!=null){
                                                // The values are inserted unquoted as JavaScript
                                                // number literals. For example, coin "120" and
                                                // ticket "3" become setCoinAndTickets(120,3).
                                                adGameWebView.loadUrl("javascript:window.xshbJsBrige.setCoinAndTickets("+uCoin+","+ticket+")");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseResponseBean<UserDataVo>> call, Throwable t) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void doReLoad() {
                            // Reload queues a new result-video preload; dismiss queues a new
                            // information-ad preload.
                            new getRewardResultVideoThred().run();
                        }

                        @Override
                        public void doDismiss() {
                            new getInformationThred().run();
                        }
                    });
                }
            });
        }
    }

    /**
     * Reward video slot shared by the 1023 and 1024 handler branches.
     */
    AdRewardVideoSlot slot = null;
    /**
     * 当前是否已经下发了激励
     **/
    private boolean canReward = false;

    /**
     * Prefers the preloaded video. It renders the video on the UI thread, records the reward
     * verdict and reports it on close. With nothing preloaded, it resets the retry counter and
     * loads a video live.
     */
    private void showRewardVideo(){
        if (toutiaoAdVo!=null&&toutiaoAdVo.getRotarlTableVideo()!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toutiaoAdVo.getRotarlTableVideo().setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                        @Override
                        public void onRewardVerify(boolean paramBoolean, int paramInt, String paramString) {
                            canReward = paramBoolean;
                        }

                        @Override
                        public void onVideoError() {

                        }

                        @Override
                        public void onAdClose() {
                            onRewardVideoClose();
                            // Cleared after use so the next request waits for the 1023 preload
                            // queued by onRewardVideoClose, or falls back to a live load.
                            toutiaoAdVo.setRotarlTableVideo(null);
                        }
                    }).render(AdGameActivity.this);
                }
            });
        }else{
            requestVideoNum=0;
            loadRewardVideoAd();
        }
    }

    /**
     * Attempt counter for loadRewardVideoAd. 0 means the first-choice platform; 1 and 2 mean the
     * other platform.
     */
    private int requestVideoNum = 0;
    /**
     * Loads and shows a reward video with fallback. A "toutiao" config tries ToutiaoAd first, any
     * other platform tries "Ad" first, and no config tries "Ad" first with the fallback ids.
     * Failures are traced at onAdError.
     */
    private void loadRewardVideoAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked so that retries reuse a dialog that is already showing instead of
                // opening another.
                if (progressDialog==null||!progressDialog.isShowing()){
                    progressDialog=new ProgressDialog(context);
                    progressDialog.show();
                }
            }
        });
        AdService service;
        AdRewardVideoSlot adRewardVideoSlotSimple=null;
        if (adConfigVo!=null&&!StringUtil.isNullOrEmpty(adConfigVo.getAdPlatformFrist())){
            if (adConfigVo.getAdPlatformFrist().equals("toutiao")){
                if (requestVideoNum==0){
                    service = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    adRewardVideoSlotSimple=AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdTurnTable())?TOUTIAO_RV_CODE_ID:adConfigVo.getRvTtCodeIdTurnTable());
                }else {
                    service = ModuleServices.moduleService("Ad", AdService.class);
                    adRewardVideoSlotSimple=AdSlotUtils.getAdRewardVideoSlotSimple("gdt",StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdTurnTable())?GDT_RV_CODE_ID:adConfigVo.getRvGDTCodeIdTurnTable());
                }
            }else{
                if (requestVideoNum==0){
                    service = ModuleServices.moduleService("Ad", AdService.class);
                    adRewardVideoSlotSimple= AdSlotUtils.getAdRewardVideoSlotSimple("gdt",StringUtil.isNullOrEmpty(adConfigVo.getRvGDTCodeIdTurnTable())?GDT_RV_CODE_ID:adConfigVo.getRvGDTCodeIdTurnTable());
                }else {
                    service = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                    adRewardVideoSlotSimple=AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", StringUtil.isNullOrEmpty(adConfigVo.getRvTtCodeIdTurnTable())?TOUTIAO_RV_CODE_ID:adConfigVo.getRvTtCodeIdTurnTable());
                }
            }
        }else {
            if (requestVideoNum==0){
                service = ModuleServices.moduleService("Ad", AdService.class);
                adRewardVideoSlotSimple= AdSlotUtils.getAdRewardVideoSlotSimple("gdt",GDT_RV_CODE_ID);
            }else {
                service = ModuleServices.moduleService("ToutiaoAd", AdService.class);
                adRewardVideoSlotSimple=AdSlotUtils.getAdRewardVideoSlotSimple("toutiao", TOUTIAO_RV_CODE_ID);
            }
        }
        // Trace of failures from 0: the first error makes it 1 and retries on the other platform,
        // the second makes it 2 and retries there again, and the third (2 > 1) gives up. It
        // dismisses the progress dialog, shows a short toast, resets to 0 and reports through
        // onRewardVideoClose.
        service.loadRewardVideoAd(this, adRewardVideoSlotSimple).onAdError(new Callback1<ErrorCode>() {
            @Override
            public void execute(ErrorCode code) {
                if (requestVideoNum>1){
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    WidgetUtil.toastShort(context, "广告加载失败，请稍后再试");
                    requestVideoNum=0;
                    onRewardVideoClose();
                }else{
                    requestVideoNum++;
                    loadRewardVideoAd();
                }
            }
        }).onAdLoad(new Callback1<AdRewardVideoSource>() {
            @Override
            public void execute(AdRewardVideoSource ttRewardVideo) {
                // A live-loaded video is shown as soon as it loads. The progress dialog stays up
                // until the ad closes.
                ttRewardVideo.setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
                    @Override
                    public void onRewardVerify(boolean paramBoolean, int paramInt, String paramString) {
                        canReward = paramBoolean;
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onAdClose() {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        onRewardVideoClose();
                    }
                }).render(AdGameActivity.this);
            }
        });
    }

    /**
     * 激励 关闭回调处理
     */
    private void onRewardVideoClose() {
        // Consumes the reward flag, resetting it to false, so a later close without verification
        // reports false. It passes 'true' or 'false' as a string to the page's
        // onRewardVideoResult, then queues a 1023 preload for the next request. The give-up path
        // of loadRewardVideoAd also ends here.
        if (canReward) {
            canReward = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    adGameWebView.loadUrl("javascript:window.xshbJsBrige.onRewardVideoResult('true')");
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    adGameWebView.loadUrl("javascript:window.xshbJsBrige.onRewardVideoResult('false')");
                }
            });

        }
        // Runs on whatever thread called onRewardVideoClose; only the message is queued, and the
        // load itself happens on the handler's thread.
        new getRewardVideoThred().run();
    }

    /**
     * Exit confirmation with mode 0. "Stay" only dismisses the dialog, while cancel dismisses it
     * and finishes the activity. Unlike the result dialog, back or an outside tap also dismisses
     * it.
     */
    private void showGameExit() {
        final WebExitDialog webExitDialog =new WebExitDialog(this,0);
        webExitDialog.show();
        webExitDialog.setCancelable(true);
        webExitDialog.setCanceledOnTouchOutside(true);
        webExitDialog.setClicklistener(new WebExitDialog.ClickListenerInterface() {
            @Override
            public void doStay() {
                webExitDialog.dismiss();
            }

            @Override
            public void doCancle() {
                webExitDialog.dismiss();
                finish();
            }
        });
    }

    private ProgressDialog progressDialog;
    /**
     * Uses reflection to walk WebView's mWebViewCore, then mBrowserFrame, then the static
     * sConfigCallback, and set that callback's mWindowManager. If any field is absent, the
     * exception is swallowed and nothing changes. A null callback also returns early.
     */
    public static void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");

            // Each step looks up the next field on the declared type of the previous one.
            field = field.getType().getDeclaredField("mBrowserFrame");

            field = field.getType().getDeclaredField("sConfigCallback");

            field.setAccessible(true);
            // get(null) works because sConfigCallback is static; no instance is needed.
            Object configCallback = field.get(null);

            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");

            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fullscreen is applied again whenever the window regains focus, such as after a dialog or
        // an ad closes.
        if (hasFocus) {
            setFullScreen();
        }
    }

    private void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The OR keeps the flags already set on the window.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // 此参数标识全屏显示
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: stop loading, disable JavaScript, clear cache, history, form data
        // and matches, destroy the WebView, then empty the frame. Any exception is swallowed so
        // super.onDestroy always runs.
        try {
            if (adGameWebView != null) {
                adGameWebView.clearCache(true);
                adGameWebView.removeAllViews();
                adGameWebView.stopLoading();
                adGameWebView.getSettings().setJavaScriptEnabled(false);
                adGameWebView.clearHistory();
                adGameWebView.clearFormData();
                adGameWebView.clearMatches();
                adGameWebView.destroy();
                adGameWebView = null;
                if(mFrameLayout != null){
                    mFrameLayout.removeAllViews();
                    mFrameLayout = null;
                }
            }
            WebViewUtils.setConfigCallback(null);
            Glide.get(this).clearMemory();  //清理内存缓存  可以在UI主线程中进行
            if (handler!=null){
                // A null token removes all pending messages, so queued preloads cannot run against
                // a destroyed activity.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first navigates the page history and shows the exit dialog only at the first page.
        // If anything throws, such as the WebView already being null, the activity finishes. The
        // back press is always consumed; other keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            try {
                if (adGameWebView.canGoBack()){
                    adGameWebView.goBack();
                }else{
                    // onKeyDown already runs on the UI thread, so runOnUiThread runs this at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGameExit();
                        }
                    });
                }
            } catch (Exception e) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
