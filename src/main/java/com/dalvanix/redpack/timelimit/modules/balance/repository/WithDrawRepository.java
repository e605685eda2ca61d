/*
 * Builds Retrofit Calls for the withdrawal screen from the API service obtained in the constructor
 * and leaves enqueueing to the caller. Token-bearing requests read the token from SPUtil when the
 * Call is created, so a Call built before a token change still carries the old value.
 */
package com.dalvanix.redpack.timelimit.modules.balance.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;
import com.dalvanix.redpack.timelimit.vo.UserSimpleInfo2Vo;
import com.dalvanix.redpack.timelimit.vo.WithdrawalTypeVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WithDrawRepository extends BaseRepository {

    private CommonApi mApi;


    public WithDrawRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    /**
     * 提现请求接口
     */
    public Call<BaseResponseBean> getWithdrawRequest(String num){

        // num is forwarded unchanged; nothing here checks its format or sign.
        return mApi.getWithdrawRequest(SPUtil.getString("token"),num);
    }
    /**
     * 获取提现列表
     */
    public Call<BaseResponseBean<List<WithdrawalTypeVo>>>getWithdrawListRequest(){
        return mApi.getWithdrawListRequest(SPUtil.getString("token"));
    }

    /**
     * 提现绑定微信
     */
    public Call<BaseResponseBean<String>> bindWechatRequest(String code){
        // The code is sent with the current token; WithDrawViewModel saves any token that comes
        // back only after the user confirms.
        return mApi.bindWechatRequest(SPUtil.getString("token"),code);
    }

    /**
     * 登陆请求
     */
    public Call<BaseResponseBean<String>> getLoginRequest(String phone,Map<String,Object> maps){
        return mApi.getLoginRequest(phone,maps);
    }

    /**
     * 获取用户数据
     */
    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest(){
        return mApi.getUserDataRequest(SPUtil.getString("token"));
    }

    /**
     * 获取用户简要信息
     */
    public Call<BaseResponseBean<UserSimpleInfo2Vo>> getUserSimpleInfoRequest(String uid){
        // Only the uid is sent; unlike the other user requests here, no stored token is attached.
        return mApi.getUserSimpleInfoRequest(uid);
    }
}
