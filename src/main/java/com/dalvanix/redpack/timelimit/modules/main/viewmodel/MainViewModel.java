/*
 * Drives the main screen's launch sequence by chaining asynchronous requests, each started from
 * the previous one's callback: version check, optional upgrade, login, ad configuration, home-mode
 * configuration and finally the splash banner. Each step compares the response body code with
 * CommonSecurity.successHttp and either moves on, shows a toast, or routes to the home,
 * advertising, upgrade or illegal-user screens through ModuleServices lookups. State shared across
 * callbacks is the activity, the cached ad config object filled in place and a login retry
 * counter. init must be called before any request method because it sets the repository.
 */
package com.dalvanix.redpack.timelimit.modules.main.viewmodel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.main.repository.MainRepository;
import com.dalvanix.redpack.timelimit.service.AdvertisingService;
import com.dalvanix.redpack.timelimit.service.HomeService;
import com.dalvanix.redpack.timelimit.service.IllegalUserService;
import com.dalvanix.redpack.timelimit.service.UpgradeService;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.GetPhoneMsg;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.AdverBannerVo;
import com.dalvanix.redpack.timelimit.vo.HomeButtonVo;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainViewModel extends ViewModel {
    /**
     * Set only by init; every request method dereferences it outside any try block, so calling one
     * earlier throws to the caller.
     */
    private MainRepository mRepository;

    /**
     * Used for toasts, as the launch context for every navigation, and finished after the splash
     * decision.
     */
    private AppCompatActivity activity; // 页面context
    /**
     * Obtained from CachedModelService in init and filled field by field from the ad config
     * response; the fallback paths replace it with a new object.
     */
    private AdConfigVo adConfigVo;  // 配置
    /**
     * Counts login responses with code -10003 for the life of this view model; the first one
     * triggers a single retry without a token, any later one only shows the error toast.
     */
    private int requestNum = 0;


    public void init(MainRepository mainRepository, AppCompatActivity activity) {
        mRepository = mainRepository;
        this.activity = activity;

        // Built before any request so getAdConfig can merge server values into it; fields the
        // server leaves empty keep whatever this object already holds.
        adConfigVo = CachedModelService.build(AdConfigVo.class);
    }

    /**
     * 是否为最新版本
     */
    public void getVersionMessageRequest(String appName, String versionNum) {
        // Entry point of the chain: success with data leads to login, either directly or after the
        // upgrade flow reports back. A -10013 code opens the illegal-user screen and stops the
        // chain; any other code, a null body, a network failure or a thrown exception ends it with
        // no message.
        mRepository.getVersionMessageRequest(appName, versionNum)
                .enqueue(new Callback<BaseResponseBean<VersionVo>>() {
                    @Override
                    public void onResponse(Call<BaseResponseBean<VersionVo>> call, Response<BaseResponseBean<VersionVo>> response) {
                        try {
                            if (response != null && response.body() != null && response.body().getCode().equals(CommonSecurity.successHttp)) {
                                if (response.body().getData() != null) {
                                    VersionVo versionVo = response.body().getData();

                                    // 是否需要更新
                                    if (versionVo.getNeedUpdate()) {
                                        // When getNeedUpdate is true, login is deferred until the
                                        // upgrade module calls back.
                                        UpgradeService upgradeService = ModuleServices.moduleService("Upgrade", UpgradeService.class);
                                        // The tag "main" is passed in and checked in the callback,
                                        // so only a callback carrying that same tag continues to
                                        // login.
                                        upgradeService.beginUpgrade(activity, "main",versionVo.getVersion(), new Callback1<String>() {
                                            @Override
                                            public void execute(String tag) {
                                                if (tag.equals("main")) {
                                                    // A non-empty stored token is sent as is; an empty
                                                    // or missing one is sent as null rather than as an
                                                    // empty string.
                                                    if (!StringUtil.isNullOrEmpty(SPUtil.getString("token"))) {
                                                        getLoginRequest(SPUtil.getString("token"));
                                                    } else {
                                                        getLoginRequest(null);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // Same token choice as in the upgrade callback, taken
                                        // immediately when no update is needed.
                                        if (!StringUtil.isNullOrEmpty(SPUtil.getString("token"))) {
                                            getLoginRequest(SPUtil.getString("token"));
                                        } else {
                                            getLoginRequest(null);
                                        }
                                    }
                                }
                            } else if (response != null && response.body() != null && response.body().getCode().equals("-10013")) {
                                // Reached only for a body whose code is exactly -10013; login is
                                // not attempted afterwards.
                                IllegalUserService illegalUserService = ModuleServices.moduleService("IllegalUser", IllegalUserService.class);
                                illegalUserService.openIllegalUser(activity);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseBean<VersionVo>> call, Throwable t) {
                    }
                });
    }

    /**
     * load 启动广告
     */
    public void getSplashRequest() {
        // Reached at the end of the chain when the home-mode config does not select mode 1, and
        // public so it can also be called directly. Decides between the home screen and the
        // advertising screen from the banner status.
        mRepository.getSplashRequest().enqueue(new Callback<BaseResponseBean<AdverBannerVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AdverBannerVo>> call, Response<BaseResponseBean<AdverBannerVo>> response) {
                try {
                    // A non-success code or missing body does nothing here: no toast, no
                    // navigation, and the activity stays open.
                    if (response != null && response.body() != null && response.body().getCode().equals(CommonSecurity.successHttp)) {
                        if (response.body().getData() != null) {
                            // 状态为2时直接进入首页，否则进入广告页
                            AdverBannerVo advertBean = response.body().getData();
                            int status = advertBean.getStatus();
                            // Example: status 2 opens home; status 0 opens advertising with the
                            // banner fields; status 1 opens advertising with only the status in
                            // the bundle.
                            if (status == 2) {
                                HomeService homeService = ModuleServices.moduleService("Home", HomeService.class);
                                homeService.toHomePageActivity(activity);
                            } else {
                                // The bundle always carries the status so the advertising screen
                                // can tell the banner case from the others.
                                Bundle bundle = new Bundle();
                                bundle.putInt("status", status);
                                if (status == 0) {
                                    // Without a banner the bundle holds only the status, even for
                                    // status 0.
                                    if (advertBean.getBanner() != null) {
                                        AdverBannerVo.BannerBean bannerBean = advertBean.getBanner();
                                        bundle.putString("url", bannerBean.getImgUrl());
                                        bundle.putString("downurl", bannerBean.getUrl());
                                        bundle.putString("iconurl", bannerBean.getIcon());
                                        bundle.putString("appname", bannerBean.getTitle());
                                    }
                                }
                                AdvertisingService advertisingService = ModuleServices.moduleService("Advertising", AdvertisingService.class);
                                advertisingService.toAdvertisingActivity(activity, bundle);
                            }
                            // Runs after either navigation so the launch activity closes; it is
                            // skipped when data is null or an exception is thrown first.
                            activity.finish();
                        } else {
                            // Success code with no data: the server message is shown if present,
                            // otherwise the generic error text.
                            if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                                WidgetUtil.toastShort(activity, response.body().getMsg());
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the body or navigating ends in the generic error
                    // toast.
                    WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<AdverBannerVo>> call, Throwable t) {
                // Network failure shows the generic error and leaves the user on this screen.
                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
            }
        });
    }


    /**
     * 保存登陆信息
     */
    private void getLoginRequest(String token) {
        // 设备信息
        Map<String, Object> paramMap = new HashMap<>();
        // Device description sent with each login attempt; the stored values are read again on
        // every call, including the retry.
        paramMap.put("place", CommonSecurity.place);
        paramMap.put("deviceId", SPUtil.getString("deviceToken"));
        paramMap.put("deviceType", "android");
        paramMap.put("deviceRealId", SPUtil.getString("cpuId"));
        paramMap.put("deviceModel", GetPhoneMsg.getSystemModel());
        // The token goes as a separate argument from the device map; null means login without a
        // stored token.
        mRepository.getLoginRequest(token, paramMap).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                try {
                    // A response whose code is null is ignored with no toast.
                    if (response != null && response.body() != null && response.body().getCode() != null) {
                        // Success needs both the success code and a non-empty data string, which
                        // is the new token; success with empty data falls through to the
                        // message-toast branch.
                        if (response.body().getCode().equals(CommonSecurity.successHttp)
                                && !StringUtil.isNullOrEmpty(response.body().getData())) {
                            // Saved before getAdConfig so that getHomebuttonConfig later reads
                            // this new token from SPUtil.
                            SPUtil.saveString("token", response.body().getData());
                            getAdConfig();
                        } else if (response.body().getCode().equals("-10003")) {
                            // token失效，清空后重新登录一次
                            requestNum++;
                            // Trace: the first -10003 makes requestNum 1, the token is cleared and
                            // login repeats with null; a second -10003 makes it 2 and only the
                            // error toast is shown. The counter lives as long as the view model,
                            // so the retry happens at most once per instance.
                            if (requestNum < 2) {
                                // Empties the stored token so later SPUtil reads no longer return
                                // the rejected one.
                                SPUtil.saveString("token", "");
                                getLoginRequest(null);
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }
                        } else {
                            if (!StringUtil.isNullOrEmpty(response.body().getMsg())) {
                                WidgetUtil.toastShort(activity, response.body().getMsg());
                            } else {
                                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception while handling the body ends in the generic error toast and the
                    // chain stops here.
                    WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                // 登录请求失败
                WidgetUtil.toastShort(activity, CommonSecurity.errMsg);
            }
        });
    }

    /**
     * 读取广告配置
     */
    private void getAdConfig() {
        // Runs only after a successful login. Success, bad code, exception and network failure all
        // continue to getHomebuttonConfig; only a null body or null code stops the chain.
        mRepository.adConfigRequest().enqueue(new Callback<BaseResponseBean<AdConfigVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<AdConfigVo>> call, Response<BaseResponseBean<AdConfigVo>> response) {
                try {
                    if (response.body() != null && response.body().getCode() != null) {
                        // Each field below is copied only when the server value is non-empty, so a
                        // blank value keeps the one already in the cached object rather than
                        // erasing it.
                        if (response.body().getCode().equals(CommonSecurity.successHttp) && response.body().getData() != null) {
                            // 优先级
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getAdPlatformFrist())) {
                                // First-platform choice; the fallback branches set it to a fixed
                                // default instead.
                                adConfigVo.setAdPlatformFrist(response.body().getData().getAdPlatformFrist());
                            }

                            // 激励
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvGDTCodeIdRedpack())) {
                                // Incentive ids (the 激励 group), six slots for GDT; the Tt group
                                // below sets the same six slots.
                                adConfigVo.setRvGDTCodeIdRedpack(response.body().getData().getRvGDTCodeIdRedpack());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvGDTCodeIdResult())) {
                                adConfigVo.setRvGDTCodeIdResult(response.body().getData().getRvGDTCodeIdResult());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvGDTCodeIdSign())) {
                                adConfigVo.setRvGDTCodeIdSign(response.body().getData().getRvGDTCodeIdSign());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvGDTCodeIdTurnTable())) {
                                adConfigVo.setRvGDTCodeIdTurnTable(response.body().getData().getRvGDTCodeIdTurnTable());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvGDTCodeIdSpeed())) {
                                adConfigVo.setRvGDTCodeIdSpeed(response.body().getData().getRvGDTCodeIdSpeed());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvGDTCodeIdUnlock())) {
                                adConfigVo.setRvGDTCodeIdUnlock(response.body().getData().getRvGDTCodeIdUnlock());
                            }

                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvTtCodeIdRedpack())) {
                                adConfigVo.setRvTtCodeIdRedpack(response.body().getData().getRvTtCodeIdRedpack());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvTtCodeIdSign())) {
                                adConfigVo.setRvTtCodeIdSign(response.body().getData().getRvTtCodeIdSign());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvTtCodeIdTurnTable())) {
                                adConfigVo.setRvTtCodeIdTurnTable(response.body().getData().getRvTtCodeIdTurnTable());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvTtCodeIdResult())) {
                                adConfigVo.setRvTtCodeIdResult(response.body().getData().getRvTtCodeIdResult());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvTtCodeIdSpeed())) {
                                adConfigVo.setRvTtCodeIdSpeed(response.body().getData().getRvTtCodeIdSpeed());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getRvTtCodeIdUnlock())) {
                                adConfigVo.setRvTtCodeIdUnlock(response.body().getData().getRvTtCodeIdUnlock());
                            }

                            // 信息流
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationGDTCodeIdRedpack())) {
                                // Feed ids (the 信息流 group), six slots for GDT then the same six
                                // for Tt, including a Balance slot the incentive group lacks and
                                // no Unlock slot.
                                adConfigVo.setInformationGDTCodeIdRedpack(response.body().getData().getInformationGDTCodeIdRedpack());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationGDTCodeIdResult())) {
                                adConfigVo.setInformationGDTCodeIdResult(response.body().getData().getInformationGDTCodeIdResult());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationGDTCodeIdSign())) {
                                adConfigVo.setInformationGDTCodeIdSign(response.body().getData().getInformationGDTCodeIdSign());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationGDTCodeIdBalance())) {
                                adConfigVo.setInformationGDTCodeIdBalance(response.body().getData().getInformationGDTCodeIdBalance());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationGDTCodeIdTurnTable())) {
                                adConfigVo.setInformationGDTCodeIdTurnTable(response.body().getData().getInformationGDTCodeIdTurnTable());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationGDTCodeIdSpeed())) {
                                adConfigVo.setInformationGDTCodeIdSpeed(response.body().getData().getInformationGDTCodeIdSpeed());
                            }

                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationTtCodeIdRedpack())) {
                                adConfigVo.setInformationTtCodeIdRedpack(response.body().getData().getInformationTtCodeIdRedpack());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationTtCodeIdResult())) {
                                adConfigVo.setInformationTtCodeIdResult(response.body().getData().getInformationTtCodeIdResult());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationTtCodeIdSign())) {
                                adConfigVo.setInformationTtCodeIdSign(response.body().getData().getInformationTtCodeIdSign());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationTtCodeIdBalance())) {
                                adConfigVo.setInformationTtCodeIdBalance(response.body().getData().getInformationTtCodeIdBalance());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationTtCodeIdTurnTable())) {
                                adConfigVo.setInformationTtCodeIdTurnTable(response.body().getData().getInformationTtCodeIdTurnTable());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getInformationTtCodeIdSpeed())) {
                                adConfigVo.setInformationTtCodeIdSpeed(response.body().getData().getInformationTtCodeIdSpeed());
                            }

                            // 开屏
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getSplashGDT())) {
                                // Splash ids, one per platform group, merged with the same
                                // non-empty rule.
                                adConfigVo.setSplashGDT(response.body().getData().getSplashGDT());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getSplashTT())) {
                                adConfigVo.setSplashTT(response.body().getData().getSplashTT());
                            }

                            // APPID
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getAppIdGDT())) {
                                // App ids per platform group; after these the merged object is
                                // complete.
                                adConfigVo.setAppIdGDT(response.body().getData().getAppIdGDT());
                            }
                            if (!StringUtil.isNullOrEmpty(response.body().getData().getAppIdTT())) {
                                adConfigVo.setAppIdTT(response.body().getData().getAppIdTT());
                            }
                            // Called only after all merges, so the next step sees the updated
                            // config object.
                            getHomebuttonConfig();
                        } else {
                            // 数据请求失败，使用默认配置
                            adConfigVo = new AdConfigVo();
                            // Fallback for a non-success code or null data: a fresh object
                            // replaces the cached one, so every id it held is gone from this field
                            // and only the first platform is set.
                            adConfigVo.setAdPlatformFrist("toutiao");
                            getHomebuttonConfig();
                        }
                    }
                } catch (Exception e) {
                    // 数据请求失败，使用默认配置
                    adConfigVo = new AdConfigVo();
                    // Same fallback when handling the body throws, keeping the chain moving.
                    adConfigVo.setAdPlatformFrist("toutiao");
                    getHomebuttonConfig();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<AdConfigVo>> call, Throwable t) {
                // 数据请求失败，使用默认配置
                adConfigVo = new AdConfigVo();
                // Same fallback on network failure.
                adConfigVo.setAdPlatformFrist("toutiao");
                getHomebuttonConfig();
            }
        });
    }

    /**
     * 首页模式配置
     */
    private void getHomebuttonConfig() {
        // Reads the token saved by the login step. Mode 1 goes straight to home; any other mode
        // goes on to getSplashRequest. A non-success code, null code or null data stops the chain
        // without navigation, while an exception or network failure falls back to the home screen.
        mRepository.homeButtonConfigRequest(SPUtil.getString("token")).enqueue(new Callback<BaseResponseBean<HomeButtonVo>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<HomeButtonVo>> call, Response<BaseResponseBean<HomeButtonVo>> response) {
                try {
                    if (response != null && response.body() != null && response.body().getCode() != null) {
                        if (response.body().getCode().equals(CommonSecurity.successHttp)) {
                            if (response.body().getData() != null) {
                                // Example: appMode 1 opens home; appMode 0 or 2 fetches the splash
                                // banner, which makes its own home-or-advertising decision.
                                if (response.body().getData().getAppMode() == 1) {
                                    HomeService homeService = ModuleServices.moduleService("Home", HomeService.class);
                                    homeService.toHomePageActivity(activity);
                                } else {
                                    // 去获取广告与轮播图，以及是否发开屏广告
                                    getSplashRequest();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception here still lands the user on home rather than leaving the
                    // launch screen idle.
                    HomeService homeService = ModuleServices.moduleService("Home", HomeService.class);
                    homeService.toHomePageActivity(activity);
                }
            }

            @Override
            public void onFailure(Call<BaseResponseBean<HomeButtonVo>> call, Throwable t) {
                // Network failure gets the same home fallback as an exception.
                HomeService homeService = ModuleServices.moduleService("Home", HomeService.class);
                homeService.toHomePageActivity(activity);
            }
        });
    }
}
