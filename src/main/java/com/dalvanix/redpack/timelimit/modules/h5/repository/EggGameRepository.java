/*
 * Wraps the single statistics endpoint used by the egg game screen and returns the Call, not yet
 * run, from the API service.
 */
package com.dalvanix.redpack.timelimit.modules.h5.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;

import java.util.Map;

import retrofit2.Call;

public class EggGameRepository extends BaseRepository {

    private CommonApi mApi;

    public EggGameRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }
    /**
     * 数据统计接口
     * @param map
     * @return
     */
    public Call<BaseResponseBean>dataStaticstics(Map<String,Object> map){
        // No token is sent; the map from EggGameViewModel carries uid, eventId, version and
        // channel.
        return mApi.dataStaticstics(map);
    }
}
