package com.dalvanix.redpack.timelimit.modules.hall.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.HomeBannerVo;
import com.dalvanix.redpack.timelimit.vo.HomeButtonVo;
import com.dalvanix.redpack.timelimit.vo.RedenvelopeMsgVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.SpeedVo;
import com.dalvanix.redpack.timelimit.vo.TipsVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Builds Retrofit calls for the home page. Calls that need the user read the stored "token" when
 * they are built.
 */
public class HomePageRepository extends BaseRepository {
    private CommonApi mApi;

    public HomePageRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    public Call<BaseResponseBean<AdConfigVo>> adConfigRequest() {
        return mApi.adConfigRequest();
    }

    public Call<BaseResponseBean> agreedProtocolRequest() {
        return mApi.agreedProtocolRequest(SPUtil.getString("token"));
    }

    public Call<BaseResponseBean<String>> bindWechatRequest(String code) {
        return mApi.bindWechatRequest(SPUtil.getString("token"), code);
    }

    public Call<BaseResponseBean> dataStaticstics(Map<String, Object> map) {
        return mApi.dataStaticstics(map);
    }

    public Call<BaseResponseBean<String>> getAdTipsShowRequest(String type) {
        return mApi.getAdTipsShowRequest(SPUtil.getString("token"), type);
    }

    public Call<BaseResponseBean<String>> getDuibaLoginRequest(String redirect) {
        return mApi.getDuibaLoginRequest(SPUtil.getString("token"), redirect);
    }

    public Call<BaseResponseBean<String>> getLoginRequest(String token, Map<String, Object> map) {
        return mApi.getLoginRequest(token, map);
    }

    public Call<BaseResponseBean<HomeBannerVo>> getMiddleBannerRequest() {
        return mApi.getMiddleBannerRequest();
    }

    public Call<BaseResponseBean<List<RedpackMessageVo>>> getRedPakListRequest() {
        return mApi.getRedPakListRequest(SPUtil.getString("token"));
    }

    public Call<BaseResponseBean<RedenvelopeMsgVo>> getRedenvelopeMsgRequest(String position) {
        return mApi.getRedPackRequest(SPUtil.getString("token"), position);
    }

    public Call<BaseResponseBean<String>> getRvAdOrderRequest(int type) {
        return mApi.getRvAdOrderRequest(SPUtil.getString("token"), type);
    }

    public Call<BaseResponseBean<SpeedVo>> getSpeedRedpackRequest(int position, String rvAdOrder) {
        return mApi.speedRedpackRequest(SPUtil.getString("token"), position, rvAdOrder);
    }

    public Call<BaseResponseBean<List<TipsVo>>> getTipsRequest() {
        return mApi.getTipsRequest("android", CommonSecurity.packageName);
    }

    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest() {
        return mApi.getUserDataRequest(SPUtil.getString("token"));
    }

    public Call<BaseResponseBean<UserSimpleInfo2Vo>> getUserSimpleInfoRequest(String token) {
        return mApi.getUserSimpleInfoRequest(token);
    }

    public Call<BaseResponseBean<String>> getVideoPlayRequest() {
        return mApi.getVideoPlayRequest();
    }

    public Call<BaseResponseBean<HomeButtonVo>> homeButtonConfigRequest(String token) {
        return mApi.homeButtonConfigRequest(token);
    }

    public Call<BaseResponseBean<List<String>>> platformConfigRequest() {
        return mApi.platformConfigRequest();
    }

    public Call<BaseResponseBean> unlockRequest(int position, String rvAdOrder) {
        return mApi.unlockRequest(SPUtil.getString("token"), position, rvAdOrder);
    }
}
