/*
 * Data access for the game list screen. It returns unexecuted Retrofit Calls for the list, the
 * statistics event and login, all built from the RetrofitHttp singleton's API client that the
 * constructor obtains.
 */
package com.dalvanix.redpack.timelimit.modules.game.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.GameListVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class GameListRepository extends BaseRepository {
    private CommonApi mApi;

    public GameListRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }
    //游戏列表
    public Call<BaseResponseBean<List<GameListVo>>> appWallConfigRequest() {
        // The token is read from SPUtil on every call. A token saved after login is therefore used
        // by the next list request without recreating the repository.
        return mApi.appWallConfigRequest(SPUtil.getString("token"));
    }

    //数据统计
    public Call<BaseResponseBean> dataStaticstics(Map<String, Object> params) {
        return mApi.dataStaticstics(params);
    }
    //登录
    public Call<BaseResponseBean<String>> getLoginRequest(String token,
                                                          Map<String, Object> params){
        return mApi.getLoginRequest(token, params);
    }
}
