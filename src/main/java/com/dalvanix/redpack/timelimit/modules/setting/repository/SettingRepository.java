/*
 * Wraps the shared Retrofit API service so callers get ready-to-run Call objects for a version
 * check and a login request. The calls are built here but not sent, so the caller decides whether
 * to enqueue or execute them.
 */
package com.dalvanix.redpack.timelimit.modules.setting.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

import java.util.Map;

import retrofit2.Call;

public class SettingRepository extends BaseRepository {
    private CommonApi mApi;

    public SettingRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    /**
     * Adds the device id from the base repository as the first argument, so callers supply only
     * the channel and the version code.
     */
    public Call<BaseResponseBean<VersionVo>> getVersionMessageRequest(String channel,String versionCode){
        return mApi.getVersionMessageRequest(deviceId(),channel,versionCode);
    }

    public Call<BaseResponseBean<String>> getLoginRequest(String activeName, Map<String,Object>map){
        return mApi.getLoginRequest(activeName,map);
    }

}
