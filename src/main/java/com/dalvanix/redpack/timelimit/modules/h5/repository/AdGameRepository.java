/*
 * Thin data layer for the ad game screens: each method forwards to the Retrofit API service and
 * returns the Call without running it, so the caller must enqueue or execute it. Some methods take
 * the token as an argument, while others read it from SPUtil under the key "token". The stored
 * token must be saved before those methods are called.
 */
package com.dalvanix.redpack.timelimit.modules.h5.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.ShareVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;

import java.util.Map;

import retrofit2.Call;

public class AdGameRepository extends BaseRepository {
    /**
     * Obtained once in the constructor from RetrofitHttp.getInstance(); every method below goes
     * through it.
     */
    private CommonApi mApi;

    public AdGameRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    /**
     * 获取广告分享信息
     *
     * @param token
     * @return
     */
    public Call<BaseResponseBean<String>> playAdRequest(String token) {
        // The caller supplies the token; AdGameViewModel passes the value stored under "token".
        return mApi.playAdRequest(token);
    }

    /**
     * 上报老虎机信息
     *
     * @param token
     * @param map
     * @return
     */
    public Call<BaseResponseBean> getRotralTableRewardRequest(String token, Map<String, Object> map) {
        // The map carries the record id under the key "orderId", as AdGameViewModel builds it.
        return mApi.getRotralTableRewardRequest(token, map);
    }

    /**
     * 完成体验赚金币获取金币接口
     * @param token
     * @param orderId
     * @return
     */
    public Call<BaseResponseBean> getGoldPrize(String token, Map<String, Object> orderId) {
        return mApi.getGoldPrize(token, orderId);
    }

    /**
     * 幸运红包获取金币接口
     * @param token
     * @param rvAdOrder
     * @return
     */
    public Call<BaseResponseBean> getDoublePrizeRequest(String token, Map<String, Object> rvAdOrder) {
        return mApi.getDoublePrizeRequest(token, rvAdOrder);
    }

    /**
     * 获取广告服务端id接口
     * @param adType 激励广告的type
     * @return
     */
    public Call<BaseResponseBean<String>> getRvAdOrderRequest(Integer adType) {
        // The token is read at call time rather than at construction, so a token saved after this
        // repository was created is still sent.
        return mApi.getRvAdOrderRequest(SPUtil.getString("token"), adType);
    }

    /**
     * 打老鼠领红包获取金币接口
     * @param pickNum陪TA玩领取时长
     * @return
     */
    public Call<BaseResponseBean<String>>incrRedPackRequest(String pickNum){
        // The server receives pickNum as a string; the view model converts its int with
        // String.valueOf before calling.
        return mApi.incrRedPackRequest(SPUtil.getString("token") ,pickNum);
    }

    /**
     * 打老鼠领红包获取金币双倍接口
     * @param token
     * @param recordId 包含上次请求后得到的recordId和广告id
     * @return
     */
    public Call<BaseResponseBean>incrDoubleRedPackRequest(String token ,Map<String, Object> recordId){
        // The map holds the earlier record id under "oriRecordId" and the ad order under
        // "rvAdOrder", as built by AdGameViewModel.
        return mApi.incrDoubleRedPackRequest(token ,recordId);
    }

    /**
     * 登录
     * @param token
     * @param map
     * @return
     */
    public Call<BaseResponseBean<String>>getLoginRequest(String token, Map<String,Object> map){
        // Unlike the other methods here, login takes both the token and the request map from the
        // caller.
        return mApi.getLoginRequest(token,map);
    }

    /**
     * 获取用户资料信息
     * @return
     */
    public Call<BaseResponseBean<UserDataVo>>getUserDataRequest(){
        // Only the stored token is sent, with no other parameters.
        return mApi.getUserDataRequest(SPUtil.getString("token"));
    }
    /**
     * 获取分享信息
     * @return
     */
    public Call<BaseResponseBean<ShareVo>>getShareRequest(){
        return mApi.getShareRequest(SPUtil.getString("token"));
    }

    /**
     * 广告位曝光接口
     * @param adId
     * @return
     */
    public Call<BaseResponseBean<String>>getAdTipsShowRequest(String adId){
        // adId is forwarded unchanged; AdGameViewModel skips this call entirely when adId is null
        // or empty.
        return mApi.getAdTipsShowRequest(SPUtil.getString("token"),adId);
    }


}
