package com.dalvanix.redpack.timelimit.http;

import com.obranor.base.ErrorCode;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;
import com.dalvanix.redpack.timelimit.vo.AdverBannerVo;
import com.dalvanix.redpack.timelimit.vo.DanKaGameVo;
import com.dalvanix.redpack.timelimit.vo.GameListVo;
import com.dalvanix.redpack.timelimit.vo.HomeBannerVo;
import com.dalvanix.redpack.timelimit.vo.HomeButtonVo;
import com.dalvanix.redpack.timelimit.vo.RedenvelopeMsgVo;
import com.dalvanix.redpack.timelimit.vo.RedpackMessageVo;
import com.dalvanix.redpack.timelimit.vo.ShareVo;
import com.dalvanix.redpack.timelimit.vo.SignVo;
import com.dalvanix.redpack.timelimit.vo.SpeedVo;
import com.dalvanix.redpack.timelimit.vo.TipsVo;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;
import com.dalvanix.redpack.timelimit.vo.VersionVo;
import com.dalvanix.redpack.timelimit.vo.WithdrawalTypeVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommonApi {

    /**
     * 获取登录的信息
     * @param body name手机号、type1登录2注册 verifycode验证码 o, sign标识
     * @return
     */
    @POST("login/login")
    Call<BaseResponseBean<String>> getLoginRequest(@Header("token")String token, @Body Map<String,Object> body);

    /**
     * 新增绑定微信
     * @param token
     * @param code
     * @return
     */
    @PATCH("login/bindWechat/{code}")
    Call<BaseResponseBean<String>> bindWechatRequest(@Header("token")String token, @Path("code")String code);

    /**
     * 获取提现方式列表
     * @return
     */
    @GET("constantConfig/getList/withdraw")
    Call<BaseResponseBean<List<WithdrawalTypeVo>>> getWithdrawListRequest(@Header("token")String token);

    /**
     * 判断用户是否开始阅读协议{"type": 类型开始 true开始false跳过}
     * @param token
     * @return
     */
    @GET("user2/agreedProtocol")
    Call<BaseResponseBean> agreedProtocolRequest(@Header("token")String token);

    /**
     * 获得中间banner的信息
     * @return
     */
    @GET("adBoard/getMiddleBanner")
    Call<BaseResponseBean<HomeBannerVo>> getMiddleBannerRequest();

    /**
     * 新增提现
     * @param token
     * @param payId 提现金额
     * @return
     */
    @POST("withdrawRecords/withdraw")
    Call<BaseResponseBean> getWithdrawRequest(@Header("token")String token, @Query("amount")String payId);

    /**
     * 获得提示信息
     * @return
     */
    @GET("notice/getNotice")
    Call<BaseResponseBean<List<TipsVo>>> getTipsRequest(@Query("equipment")String equipment, @Query("package")String packageName);

    /**
     * 获取版本信息
     * @return
     */
    @GET("version/v2/getNewVersion")
    Call<BaseResponseBean<VersionVo>> getVersionMessageRequest(@Header("deviceId")String token, @Query("channel")String channel, @Query("versionId")String versionName);

    /**
     * 获取视频的时间长度
     * @return
     */
    @GET("constantConfig/video_player_interval")
    Call<BaseResponseBean<String>> getVideoPlayRequest();

    /**
     * 获取广告的信息列表
     * @return
     */
    @GET("adBoard/getBanner")
    Call<BaseResponseBean<AdverBannerVo>> getSplashRequest();

    /**
     * 获取平台配置信息
     * @return
     */
    @GET("constantConfig/platform-config")
    Call<BaseResponseBean<List<String>>> platformConfigRequest();

    /**
     * 获取签到信息
     * @param token
     * @return
     */
    @GET("user2/getSignInfo")
    Call<BaseResponseBean<SignVo>> getSignInfoRequest(@Header("token")String token);

    /**
     * 开始签到
     * @param token
     * @return
     */
    @POST("user2/signIn")
    Call<BaseResponseBean> beginSignRequest(@Header("token")String token);

    /**
     * 获取广告配置
     * @return
     */
    @GET("user2/getADConfig")
    Call<BaseResponseBean<AdConfigVo>> adConfigRequest();

    /**
     * 统计所有数据
     * @param encryptBody
     * @return
     */
    @POST("user2/dataStatistics")
    Call<BaseResponseBean> dataStaticstics(@Body Map<String, Object> encryptBody);

    /**
     * 玩游戏广告
     * @param token
     * @return
     */
    @GET("adBoard/play-ad")
    Call<BaseResponseBean<String>> getPlayAdRequest(@Header("token")String token);

    /**
     * 播放广告
     * @param token
     * @return
     */
    @GET("adBoard/play-ad")
    Call<BaseResponseBean<String>> playAdRequest(@Header("token")String token);

    /**
     * 获取广告提示框
     * @param token
     * @param playMul
     * @return
     */
    @GET("user2/rvADTipShow")
    Call<BaseResponseBean<String>> getAdTipsShowRequest(@Header("token")String token, @Query("type")String playMul);

    /**
     * 获取游戏列表
     * @param token token
     * @return
     */
    @GET("user2/appWallConfig")
    Call<BaseResponseBean<List<GameListVo>>> appWallConfigRequest(@Header("token")String token);

    /**
     * 获取红包列表
     * @param token 用户标识
     * @return
     */
    @GET("redPack/get")
    Call<BaseResponseBean<List<RedpackMessageVo>>> getRedPakListRequest(@Header("token")String token);

    /**
     * 增加红包时间
     * @param token
     * @param position
     * @return
     */
    @POST("redPack/setRedPack")
    Call<BaseResponseBean<String>> incrRedPackRequest(@Header("token")String token, @Query("position")String position);

    /**
     * 获取红包
     * @param token
     * @param position
     * @return
     */
    @POST("redPack/getRedPack")
    Call<BaseResponseBean<RedenvelopeMsgVo>> getRedPackRequest(@Header("token")String token, @Query("position")String position);

    /**
     * 获得用户信息
     * @param token
     * @return
     */
    @GET("user2/getUserData")
    Call<BaseResponseBean<UserDataVo>> getUserDataRequest(@Header("token")String token);

    /**
     * 获得用户简单信息
     * @param token
     * @return
     */
    @GET("user2/userSimpleInfo")
    Call<BaseResponseBean<UserSimpleInfo2Vo>> getUserSimpleInfoRequest(@Header("token")String token);

    /**
     * share方法
     * @param token
     * @return
     */
    @GET("user2/share")
    Call<BaseResponseBean<Boolean>> shareRequest(@Header("token")String token);

    /**
     * 解锁红包
     * @param token
     * @param position
     * @param rv_ad_order
     * @return
     */
    @POST("redPack/unlock")
    Call<BaseResponseBean> unlockRequest(@Header("token") String token,@Query("position") int position,@Query("rvAdOrder") String rv_ad_order);

    /**
     * 加速红包
     * @param token
     * @param position
     * @param rv_ad_order
     * @return
     */
    @POST("redPack/speed-up")
    Call<BaseResponseBean<SpeedVo>> speedRedpackRequest(@Header("token") String token, @Query("position") int position, @Query("rvAdOrder") String rv_ad_order);

    /**
     * 获取大转盘结果
     * @param token
     * @param body
     * @return
     */
    @POST("prize/prize")
    Call<BaseResponseBean> getRotralTableRewardRequest(@Header("token") String token, @Body Map<String, Object> body);

    /**
     * 补签
     * @param token
     * @param body
     * @return
     */
    @POST("user2/lackSignIn")
    Call<BaseResponseBean> lackSignInRequest(@Header("token")String token, @Body Map<String, Object> body);

    /**
     * 获得金币任务
     * @param token
     * @param body
     * @return
     */
    @POST("prize/gold-prize")
    Call<BaseResponseBean> getGoldPrize(@Header("token")String token, @Body Map<String, Object> body);

    /**
     * 双倍领取奖励
     * @param token
     * @param body
     * @return
     */
    @POST("prize/doublePrize")
    Call<BaseResponseBean> getDoublePrizeRequest(@Header("token")String token, @Body Map<String, Object> body);

    /**
     * 获取桌面的按钮
     * @param token
     * @return
     */
    @GET("user2/homeButtonConfig")
    Call<BaseResponseBean<HomeButtonVo>> homeButtonConfigRequest(@Header("token")String token);

    /**
     * 获取签到双倍红包参数
     * @param token
     * @param body
     * @return
     */
    @POST("user2/signRvAdDouble")
    Call<BaseResponseBean> signRvAdDoubleRequest(@Header("token")String token, @Body Map<String, Object> body);

    /**
     * 红包翻倍
     * @param token
     * @param body
     * @return
     */
    @POST("redPack/incrDoubleRedPack")
    Call<BaseResponseBean> incrDoubleRedPackRequest(@Header("token")String token, @Body Map<String, Object> body);

    /**
     * 获取分享信息
     * @param token
     * @return
     */
    @GET("shareConfig/share")
    Call<BaseResponseBean<ShareVo>> getShareRequest(@Header("token")String token);

    /**
     * 获取蛋卡游戏列表
     * @param gameUrl
     * @param appId
     * @param equipment
     * @param isOtherUser
     * @param gameId
     * @param index
     * @return
     */
    @GET("IFS/SDK/SDK_PlayList.ashx")
    Call<BaseDanKaBean<DanKaGameVo>> getEggGameRequest(@Query("userid")String gameUrl, @Query("pid")String appId, @Query("deviceid")String equipment, @Query("ptype")int isOtherUser, @Query("keycode")String gameId, @Query("type")int index);

    /**
     * 获取要跳转的H5的网址
     * @param token
     * @param urlVoiceMagic
     * @return
     */
    @POST("duiba/autoLogin")
    Call<BaseResponseBean<String>> getDuibaLoginRequest(@Header("token")String token, @Query("redirect")String urlVoiceMagic);

    /**
     * 获取激励视频广告订单
     * @param token
     * @return
     */
    @PATCH("user2/getRVAdOrder/{type}")
    Call<BaseResponseBean<String>> getRvAdOrderRequest(@Header("token")String token, @Path("type")Integer type);

    /**
     * A field in an interface is implicitly public, static and final. This one is a shared
     * constant, and 10000 is its numeric code for a connection timeout.
     */
    static ErrorCode ERR_TIMEOUT = new ErrorCode(10000, "连接超时");

}
