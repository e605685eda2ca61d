/*
 * Forwards the advert request to its repository; init must run before getPlayAdRequest, or the
 * repository field is still null.
 */
package com.dalvanix.redpack.timelimit.modules.playadvert.viewmodel;

import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.http.BaseResponseBean;
import com.dalvanix.redpack.timelimit.modules.playadvert.repository.PlayAdvertRepository;

import retrofit2.Call;

public class PlayAdvertViewModel extends ViewModel {
    private PlayAdvertRepository mRepository;

    /**
     * Returns this so creation and init can be chained in one expression.
     */
    public PlayAdvertViewModel init(PlayAdvertRepository repository) {
        mRepository = repository;
        return this;
    }

    public Call<BaseResponseBean<String>> getPlayAdRequest(){
        return mRepository.getPlayAdRequest();
    }
}
