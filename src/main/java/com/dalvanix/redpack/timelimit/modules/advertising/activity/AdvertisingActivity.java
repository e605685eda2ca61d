/*
 * Shows a splash ad chosen by the integer "status" extra of the launch intent, then opens the home
 * page. Status 1 fetches a SplashAD into the container and uses skipView as its countdown; 0 shows
 * an image from the intent with a 5.1-second countdown on timeView; 3 starts TTAdSdk and puts its
 * splash view in the container. Every exit path goes through startNewActivity, and its toHomePage
 * flag lets the home page open only once even when several callbacks fire. The lifecycle overrides
 * pause and restart the countdown, and canJump carries a deferred jump until onResume.
 */
package com.dalvanix.redpack.timelimit.modules.advertising.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.advertising.viewmodel.AdvertisingViewModel;
import com.dalvanix.redpack.timelimit.modules.advertising.widget.MyCountDownTimer;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class AdvertisingActivity extends BasesActivity implements View.OnClickListener{

    /**
     * timeView is the tappable countdown for the backend ad; skipView is handed to SplashAD and
     * shows that SDK's countdown.
     */
    private TextView timeView,skipView;
    private String url = "";//当前url
    /**
     * Set by next() when a jump has to wait for the foreground, and by onStop in status 1;
     * onResume then opens the home page.
     */
    public boolean canJump = false;
    private ImageView iv_advertising_back;
    private ViewGroup container;

    private MyCountDownTimer countDownTimer;
    private AdvertisingViewModel viewModel;
    private AdConfigVo adConfigVo;
    private String downurl = "";
    private String appName = "";
    private String iconUrl = "";
    /**
     * Set in initData: 1 loads SplashAD, 0 loads the backend image ad, 3 loads TTAdSdk.
     */
    private int status = 0;//  1优先加载广点通
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Minimum on-screen time in milliseconds when SplashAD reports no ad, measured from
     * fetchSplashADTime.
     */
    private int minSplashTimeWhenNoAD = 5000;
    private long fetchSplashADTime = 0;
    /**
     * Runs the delayed jump from onNoAD on the main thread; onDestroy clears its pending
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_advertising);
    }

    @Override
    public void initView() {
        timeView = findViewById(R.id.text_main_time);
        skipView = findViewById(R.id.text_main_skiptime);
        container = findViewById(R.id.iv_advertising_backpic);
        iv_advertising_back = findViewById(R.id.iv_advertising_back);
        // May be null; each loader falls back to its fixed ID when this object or the needed field
        // is empty.
        adConfigVo = CachedModelService.find(AdConfigVo.class);
        viewModel = ViewModelProviders.of(this).get(AdvertisingViewModel.class);
        if(viewModel != null){
            viewModel.dataStaticstics(this,"splash_show");
        }
    }

    @Override
    public void initListener() {
        timeView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without extras, or without a "status" key, no ad is loaded.
        if (intent != null &&null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            if(null != bundle && bundle.containsKey("status")){
                status = bundle.getInt("status", 0);
                if(status == 1){//优先加载广点通
                    startLoadAd();
                    // SplashAD draws its own countdown in skipView, so the backend countdown view
                    // is hidden.
                    timeView.setVisibility(View.GONE);
                }else if(status == 0){//请求后台广告
                    startLoadSelfAd(bundle);
                    timeView.setVisibility(View.VISIBLE);
                    // The backend ad uses timeView as both countdown and skip button, so skipView
                    // stays hidden.
                    skipView.setVisibility(View.GONE);
                }else if(status == 3){//优先加载头条
                    startLoadTtAd();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        // notFastClick filters rapid repeat taps; only timeView is registered with this listener.
        if (WidgetUtil.notFastClick() && view.getId() == R.id.text_main_time) {
            startNewActivity();
        }
    }

    /**
     * 加载广点通广告
     */
    private void startLoadAd(){
        // Saved so onNoAD can work out how much of the minimum display time is left.
        fetchSplashADTime = System.currentTimeMillis();
        String appId = (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAppIdGDT()))?adConfigVo.getAppIdGDT():"YOUR_GDT_APP_ID";
        String gdt_codeid = (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getSplashGDT()))?adConfigVo.getSplashGDT():"YOUR_GDT_SPLASH_POS_ID";
        // The trailing 5000 is passed to the SDK as its fetch delay in milliseconds.
        SplashAD splashAD = new SplashAD(this,skipView,appId,gdt_codeid,new SplashADListener(){

            @Override
            public void onADDismissed() {
                // Goes through next() so a dismissal while the activity is in the background waits
                // for onResume.
                next();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("广告加载失败", "广告加载失败:" + adError.getErrorCode() + "  :" + adError.getErrorMsg());
                long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
                // Example: no ad after 1200 ms gives a 3800 ms delay; after 6000 ms the delay is 0
                // and the jump is posted at once.
                long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                        - alreadyDelayMills;//开屏页至少展示minSplashTimeWhenNoAD毫秒
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNewActivity();
                    }
                }, shouldDelayMills);
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long l) {
                if(skipView != null){
                    // Example: 2600 ms left gives 2.6, which rounds to 3 and shows "点击跳过 3"; 400
                    // ms rounds to 0.
                    skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
                    // Jumps once the rounded count reaches 0, that is with under 500 ms left.
                    // Repeated ticks are harmless because startNewActivity runs only once.
                    if(skipView.getText().toString().equals(String.format(SKIP_TEXT, 0))){
                        startNewActivity();
                    }
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setEnabled(true);
                    skipView.setClickable(true);
                    skipView.setFocusable(true);
                    // Re-registered on every tick; each registration does the same thing, so
                    // tapping skipView always goes home.
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startNewActivity();
                        }
                    });
                }
            }

            @Override
            public void onADExposure() {

            }
        },5000);
        // Loads and renders the ad into container; the results arrive only through the listener
        // above.
        splashAD.fetchAndShowIn(container);
    }

    /**
     * 请求自己的后台的广告
     * @param bundle：后台返回的广告图片地址、下载地址、图标地址和应用名
     */
    private void startLoadSelfAd(Bundle bundle){
        // Each missing extra becomes "" so the later checks and the download call never see a
        // leftover value.
        if(bundle.containsKey("url")){
            url = bundle.getString("url");
        }else {
            url = "";
        }
        if(bundle.containsKey("downurl")){
            downurl = bundle.getString("downurl");
        }else {
            downurl = "";
        }
        if(bundle.containsKey("iconurl")){
            iconUrl = bundle.getString("iconurl");
        }else {
            iconUrl = "";
        }
        if(bundle.containsKey("appname")){
            appName = bundle.getString("appname");
        }else {
            appName = "";
        }
        // The image and its download tap are set up only when a URL was given; otherwise only the
        // countdown runs.
        if(!StringUtil.isNullOrEmpty(url)){
            iv_advertising_back.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(iv_advertising_back);
            iv_advertising_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertisingViewModel viewModel = ViewModelProviders.of(AdvertisingActivity.this).get(AdvertisingViewModel.class);
                    if(viewModel != null){
                        // Disabled before the download starts and never re-enabled, so repeated
                        // taps cannot start more downloads.
                        iv_advertising_back.setEnabled(false);
                        viewModel.doDownload(AdvertisingActivity.this,downurl,appName,iconUrl);
                        // Records "splash_downLoad" beside the download request.
                        viewModel.dataStaticstics(AdvertisingActivity.this,"splash_downLoad");
                    }
                }
            });
        }
        //倒计时显示“*s 跳过”，结束后跳转
        countDownTimer = new MyCountDownTimer(5100,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left. For example, 4100 ms left shows "4s 跳过".
                timeView.setText(String.valueOf(millisUntilFinished / 1000)+ "s 跳过");
            }

            @Override
            public void onFinish(long millisUntilFinished) {
                finishSend();
            }
        }.start();
    }

    //加载穿山甲；
    private void startLoadTtAd(){
        // The TT app ID falls back to a fixed string when the config or its field is empty.
        String apiId = (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getAppIdTT()))?adConfigVo.getAppIdTT():"YOUR_TT_APP_ID";
        try {
            // If initialization throws, the activity goes straight home and returns, so no ad is
            // requested from an uninitialized SDK.
            TTAdSdk.init(this,
                    new TTAdConfig.Builder()
                            .appId(apiId)
                            .useTextureView(true) //使用TextureView控件播放视频
                            .appName("红包天天抢")
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(false)
                            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(true) //是否支持多进程
                            .needClearTaskReset()
                            .build());
        }catch (Exception ex){
            startNewActivity();
            return;
        }
        // The TT splash view reports its own skip through onAdSkip, so the backend countdown is
        // hidden.
        timeView.setVisibility(View.GONE);
        String codeId = (adConfigVo != null && !StringUtil.isNullOrEmpty(adConfigVo.getSplashTT()))?adConfigVo.getSplashTT():"YOUR_TT_SPLASH_CODE_ID";
        try{
            //屏幕宽度（像素）
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int phoneWidth = dm.widthPixels;
            //屏幕高度（像素）
            int phoneHeight = dm.heightPixels;
            float density = dm.density;
            int dw = (int) (phoneWidth / density);
            int dh = (int) (phoneHeight / density);
        }catch (Exception e){

        }
        // Asks for a 1080x1920 image for the codeId slot, with deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The 5000 is the load timeout in milliseconds; when it expires onTimeout is called, which
        // goes home.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                startNewActivity();
            }

            @Override
            public void onTimeout() {
                startNewActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if(ttSplashAd == null){
                    return;
                }
                final View splashView = ttSplashAd.getSplashView();
                // The view is added only while the activity is still alive; otherwise the splash
                // is dropped and the activity goes home.
                if(splashView != null && container != null && !AdvertisingActivity.this.isFinishing()){
                    // Clears the container first so it holds only this ad view.
                    container.removeAllViews();
                    container.addView(splashView);
                }else {
                    startNewActivity();
                }
                // Skipping and the ad's time running out both end the splash.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    @Override
                    public void onAdSkip() {
                        startNewActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        startNewActivity();
                    }
                });

                // Only ads of interaction type 4 get a download listener.
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 5000);
    }

    /**
     * 跳转：at once while the splash is in the foreground, else when the user comes back to it
     */
    private void next(){
        // Goes home now if a jump was already queued or the activity is resumed; otherwise it only
        // marks canJump for onResume.
        if(canJump || getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
            startNewActivity();
        }else {
            canJump = true;
        }
    }

    private void finishSend() {
        startNewActivity();
    }

    /**
     * Becomes true on the first call to startNewActivity; later calls from timers or ad callbacks
     * do nothing.
     */
    private boolean toHomePage=false;

    private void startNewActivity(){
        if(!toHomePage)
        {
            toHomePage=true;
            ((HomeService) ModuleServices.moduleService("Home", HomeService.class)).toHomePageActivity(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != countDownTimer){
            countDownTimer.cancel();
        }
        // Drops any delayed jump posted by onNoAD so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        Glide.get(this).clearMemory();
        // Detaching the ad views from the container releases them with the activity.
        if(container != null){
            container.removeAllViews();
        }
    }

    @Override
    protected void onPause() {
        if(null != countDownTimer){
            // Halts the backend countdown while the activity is not in the foreground.
            countDownTimer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only in status 1, any stop means the next onResume goes straight home.
        if(status == 1){
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        if(null != countDownTimer){
            // Restarts the countdown before any queued jump is carried out below.
            countDownTimer.start();
        }
        // Carries out a jump that was deferred by next() or queued by onStop.
        if(canJump){
            startNewActivity();
        }
        super.onResume();
    }
}
