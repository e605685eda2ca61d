/*
 * Builds the main-screen requests as Retrofit Call objects from the shared CommonApi service
 * without running them; the caller must enqueue or execute each one. The view model in this module
 * chains them from version check to login, ad config, home mode and splash banner.
 */
package com.dalvanix.redpack.timelimit.modules.main.repository;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.common.CommenChannel;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.AdverBannerVo;
import com.dalvanix.redpack.timelimit.vo.HomeButtonVo;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

import java.util.Map;

import retrofit2.Call;

public class MainRepository extends BaseRepository{
    /**
     * Taken from the RetrofitHttp singleton during construction, so every call of this instance
     * comes from one service.
     */
    private CommonApi mApi = RetrofitHttp.getInstance().getApiService();
    private Context mContext;

    public MainRepository(Activity activity) {
        super(activity);
        // Kept only to resolve the channel for the version request.
        mContext = activity;
    }

    /**
     * version 获取版本信息
     */
    public Call<BaseResponseBean<VersionVo>> getVersionMessageRequest(String appName, String versionNum) {
        // The channel is looked up on every call rather than stored, and is the only value added
        // beyond the caller's arguments.
        return mApi.getVersionMessageRequest(appName, CommenChannel.getChannel(mContext), versionNum);
    }


    /**
     * splash 获取广告banner
     */
    public Call<BaseResponseBean<AdverBannerVo>> getSplashRequest() {
        return mApi.getSplashRequest();
    }

    /**
     * login 授权接口
     */
    public Call<BaseResponseBean<String>> getLoginRequest(String token, Map<String, Object> loginMap) {
        return mApi.getLoginRequest(token, loginMap);
    }


    public Call<BaseResponseBean<AdConfigVo>> adConfigRequest() {
        return mApi.adConfigRequest();
    }

    public Call<BaseResponseBean<HomeButtonVo>> homeButtonConfigRequest(String token) {
        return mApi.homeButtonConfigRequest(token);
    }
}
