/*
 * Data access for the egg game screen. The constructor takes its API client from the
 * DankaRetrofitHttp singleton. Each method only builds a Retrofit Call and returns it unexecuted,
 * so the caller chooses between execute and enqueue and handles the response.
 */
package com.dalvanix.redpack.timelimit.modules.game.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseDanKaBean;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.DankaRetrofitHttp;
import com.dalvanix.redpack.timelimit.vo.DanKaGameVo;

import java.util.Map;

import retrofit2.Call;

public class EggRepository extends BaseRepository {
    private CommonApi mApi;

    public EggRepository(Activity activity) {
        super(activity);
        // This uses the DankaRetrofitHttp client rather than the RetrofitHttp client that
        // GameListRepository uses, so these requests run under that client's configuration.
        mApi = DankaRetrofitHttp.getInstance().getApiService();
    }
    //蛋卡游戏
    public Call<BaseDanKaBean<DanKaGameVo>> getEggGameRequest(String token, String huafenId,
                                                          String sign, int version,
                                                          String channel, int place) {
        // Arguments are passed through unchanged, with no checks here.
        return mApi.getEggGameRequest(token, huafenId, sign, version, channel, place);
    }
    //登录
    public Call<BaseResponseBean<String>> getLoginRequest(String token,
                                                          Map<String, Object> params){
        return mApi.getLoginRequest(token, params);
    }
}
