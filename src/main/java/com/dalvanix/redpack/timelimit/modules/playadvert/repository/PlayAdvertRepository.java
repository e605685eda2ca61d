/*
 * Builds the advert-play request: the API service comes from the shared RetrofitHttp instance, and
 * each call carries the stored "token" preference.
 */
package com.dalvanix.redpack.timelimit.modules.playadvert.repository;

import android.app.Activity;

import com.dalvanix.redpack.timelimit.base.BaseRepository;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.http.CommonApi;
import com.dalvanix.redpack.timelimit.http.RetrofitHttp;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

import retrofit2.Call;

public class PlayAdvertRepository extends BaseRepository {
    private CommonApi mApi;

    public PlayAdvertRepository(Activity activity) {
        super(activity);
        mApi = RetrofitHttp.getInstance().getApiService();
    }

    /**
     * Returns a new, unsent Call each time, since a Retrofit Call can run only once; the caller
     * enqueues it.
     */
    public Call<BaseResponseBean<String>> getPlayAdRequest(){
        return mApi.getPlayAdRequest(SPUtil.getString("token"));
    }
}
