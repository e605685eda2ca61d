/*
 * Creates Retrofit Calls for the balance detail screen but never executes them, delegating each
 * method to the API service fetched once in the constructor. Methods that need the session read
 * the token from SPUtil when the Call is built, so a token saved later only reaches Calls made
 * afterwards. Callers enqueue the Calls themselves.
 */
package com.dalvanix.redpack.timelimit.modules.balance.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.UserDataVo;

import java.util.Map;

import retrofit2.Call;

public class BalanceDetailRepository extends BaseRepository {

    private CommonApi mApi;

    public BalanceDetailRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    /**
     * 兑吧免登陆接口
     */
    public Call<BaseResponseBean<String>> getDuibaLoginRequest(String id){
        // The second argument is a fixed literal, the same for every id.
        return mApi.getDuibaLoginRequest(id,"sfwsgew");
    }

    /**
     * 获取用户数据
     */
    public Call<BaseResponseBean<UserDataVo>> getUserDataRequest(){
        return mApi.getUserDataRequest(SPUtil.getString("token"));
    }

    /**
     * 数据统计
     */
    public Call<BaseResponseBean> dataStaticstics(Map<String, Object> maps){
        return mApi.dataStaticstics(maps);
    }

    /**
     * 登陆请求
     */
    public Call<BaseResponseBean<String>> getLoginRequest(String phone,Map<String,Object> maps){
        return mApi.getLoginRequest(phone,maps);
    }
}
