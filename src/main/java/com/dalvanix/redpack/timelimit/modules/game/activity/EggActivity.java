package com.dalvanix.redpack.timelimit.modules.game.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.http.BaseDanKaBean;
import com.dalvanix.redpack.timelimit.modules.game.repository.EggRepository;
import com.dalvanix.redpack.timelimit.modules.game.viewmodel.EggViewModel;
import com.dalvanix.redpack.timelimit.modules.h5.activity.EggGameActivity;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.DanKaGameVo;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 蛋卡游戏: the Danka games on offer; each opens in the egg game page.
 */
public class EggActivity extends BasesActivity {
    private LinearLayout listLayout;
    private EggViewModel mViewModel;

    @Override
    public void setContentView() {
        listLayout = GameRows.screen(this, "蛋卡游戏");
    }

    @Override
    public void initView() {
        mViewModel = ViewModelProviders.of(this).get(EggViewModel.class);
        mViewModel.init(new EggRepository(this), this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mViewModel.getEggGameRequest(SPUtil.getString("uid"), CommonSecurity.packageName, deviceId, 2, "", 0)
                .enqueue(new Callback<BaseDanKaBean<DanKaGameVo>>() {
                    @Override
                    public void onResponse(Call<BaseDanKaBean<DanKaGameVo>> call, Response<BaseDanKaBean<DanKaGameVo>> response) {
                        if (response.body() == null || response.body().getCode() != 0 || response.body().getData() == null
                                || response.body().getData().getList() == null) {
                            showToast(CommonSecurity.errMsg);
                            return;
                        }
                        for (final DanKaGameVo.GameBean game : response.body().getData().getList()) {
                            GameRows.add(EggActivity.this, listLayout, game.getName(), null, "开始玩")
                                    .setOnClickListener(new OnSafeClickListener() {
                                        @Override
                                        protected void onSafeClick(View view) {
                                            Intent intent = new Intent(EggActivity.this, EggGameActivity.class);
                                            intent.putExtra("url", game.getUrl());
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDanKaBean<DanKaGameVo>> call, Throwable t) {
                        showToast(CommonSecurity.errMsg);
                    }
                });
    }
}
