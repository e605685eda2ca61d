/*
 * Builds the Retrofit calls for the sign-in feature, one per endpoint, without running them, so
 * callers decide when to enqueue them. Most calls read the saved "token" from SPUtil when they are
 * built, so they carry whatever that key holds at that moment. The statistics and login calls
 * instead take all their inputs from the caller.
 */
package com.dalvanix.redpack.timelimit.modules.sign.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.vo.SignVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SignRepository extends BaseRepository {

    /**
     * Shared API proxy taken from the RetrofitHttp singleton in the constructor; every method
     * below goes through it.
     */
    private CommonApi mApi;

    public SignRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    public Call<BaseResponseBean<SignVo>> getSignInfoRequest() {
        return mApi.getSignInfoRequest(SPUtil.getString("token"));
    }

    public Call<BaseResponseBean> beginSignRequest() {
        return mApi.beginSignRequest(SPUtil.getString("token"));
    }

    public Call<BaseResponseBean<String>> getRvAdOrderRequest() {
        return mApi.getRvAdOrderRequest(SPUtil.getString("token"), 0);
    }

    public Call<BaseResponseBean> signRvAdDoubleRequest(String rvAdOrder) {

        Map<String, Object> map = new HashMap<>();

        // A null or empty order sends an empty body map, so the server gets no rvAdOrder key
        // rather than an empty value.
        if (!StringUtil.isNullOrEmpty(rvAdOrder)) {
            map.put("rvAdOrder", rvAdOrder);
        }

        return mApi.signRvAdDoubleRequest(SPUtil.getString("token"), map);
    }

    public Call<BaseResponseBean> lackSignInRequest(String rvAdOrder) {

        Map<String, Object> map = new HashMap<>();

        // Same rule as the double-reward request: the key is added only for a non-empty order.
        if (!StringUtil.isNullOrEmpty(rvAdOrder)) {
            map.put("rvAdOrder", rvAdOrder);
        }

        return mApi.lackSignInRequest(SPUtil.getString("token"), map);
    }

    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest() {
        return mApi.getUserDataRequest(SPUtil.getString("token"));
    }

    public Call<BaseResponseBean> dataStaticstics(Map<String, Object> map) {
        return mApi.dataStaticstics(map);
    }

    /**
     * The token comes from the caller instead of from SPUtil, so login can run with whatever token
     * the caller picks, including none.
     */
    public Call<BaseResponseBean<String>> getLoginRequest(String token, Map<String, Object> map) {
        return mApi.getLoginRequest(token, map);
    }

    //广告提示接口
    public Call<BaseResponseBean<String>> getAdTipsShowRequest(String adPlace) {
        return mApi.getAdTipsShowRequest(SPUtil.getString("token"), adPlace);
    }

}
