/*
 * Exposes the egg game request to the screen by delegating to an EggRepository. init supplies that
 * repository and must be called first.
 */
package com.dalvanix.redpack.timelimit.modules.game.viewmodel;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalvanix.redpack.timelimit.http.BaseDanKaBean;
import com.dalvanix.redpack.timelimit.modules.game.repository.EggRepository;
import com.dalvanix.redpack.timelimit.vo.DanKaGameVo;

import retrofit2.Call;

public class EggViewModel extends ViewModel {
    private EggRepository mRepository;
    private FragmentActivity activity;

    /**
     * This is a precondition for getEggGameRequest, which dereferences mRepository without a null
     * check.
     */
    public void init(EggRepository repository, FragmentActivity activity) {
        mRepository = repository;
        this.activity = activity;
    }
    //获取游戏列表
    public Call<BaseDanKaBean<DanKaGameVo>> getEggGameRequest(String token, String huafenId,
                                                              String sign, int version,
                                                              String channel, int place){
        return mRepository.getEggGameRequest(token, huafenId, sign, version, channel, place);
    }
}
