/*
 * Provides the advert-play service. The module registers itself under PlayAdvertService when
 * loaded and removes that entry when unloaded. Each getPlayAdvert call builds a fresh view model
 * over a new repository and enqueues the request asynchronously. On a success code with non-empty
 * text, it shows that text as a short toast and sets the module's flag, after which later calls
 * return at once.
 */
package com.dalvanix.redpack.timelimit.modules.playadvert.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.playadvert.repository.PlayAdvertRepository;
import com.dalvanix.redpack.timelimit.modules.playadvert.viewmodel.PlayAdvertViewModel;
import com.dalvanix.redpack.timelimit.service.PlayAdvertService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;
import com.dalvanix.redpack.timelimit.utils.StringUtil;
import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayAdvertModule extends BaseModule implements PlayAdvertService{
    // set once the advert message has been shown, so it is requested only once
    private boolean isGetPlayAdvert;

    @Override
    protected void load(Context context) {
        registerService(PlayAdvertService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(PlayAdvertService.class);
    }

    @Override
    public void getPlayAdvert(Activity activity) {
        // A failed, unsuccessful or empty response leaves the flag false, so the next call sends
        // the request again.
        if (isGetPlayAdvert){
            return;
        }
        PlayAdvertViewModel mViewModel = new PlayAdvertViewModel().init(new PlayAdvertRepository(activity));

        if (mViewModel!=null){
            // enqueue returns at once and the callback below runs when the response arrives, so
            // the flag is set only later.
            mViewModel.getPlayAdRequest().enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    // Checking the body for null first keeps a missing body (for example on an
                    // HTTP error status) from throwing here.
                    if (response.body() != null && response.body().getCode().equals(CommonSecurity.successHttp)){
                        if (!StringUtil.isNullOrEmpty(response.body().getData())){
                            WidgetUtil.toastShort(activity,response.body().getData());
                            isGetPlayAdvert = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {

                }
            });
        }
    }
}
