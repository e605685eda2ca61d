package com.dalvanix.redpack.timelimit.modules.game.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.base.UtilService;
import com.dalvanix.redpack.timelimit.modules.game.repository.GameListRepository;
import com.dalvanix.redpack.timelimit.modules.game.viewmodel.GameListViewModel;
import com.dalvanix.redpack.timelimit.vo.GameListVo;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;

import java.util.List;

/**
 * 应用推荐 (the app wall): the server's apps; an installed one opens, another downloads and
 * installs.
 */
public class GameListActivity extends BasesActivity {
    private LinearLayout listLayout;
    private GameListViewModel mViewModel;

    @Override
    public void setContentView() {
        listLayout = GameRows.screen(this, "应用推荐");
    }

    @Override
    public void initView() {
        mViewModel = ViewModelProviders.of(this).get(GameListViewModel.class);
        mViewModel.init(new GameListRepository(this), this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        mViewModel.appWallConfigRequest(new Callback1<List<GameListVo>>() {
            @Override
            public void execute(List<GameListVo> games) {
                if (games == null) {
                    showToast("暂无推荐应用");
                    return;
                }
                for (GameListVo game : games) {
                    addGame(game);
                }
            }
        });
    }

    private void addGame(final GameListVo game) {
        final boolean installed = UtilService.isAppInstalled(game.getPackageName());
        final TextView button = GameRows.add(this, listLayout, game.getName(), game.getContent(), installed ? "打开" : "下载");
        button.setOnClickListener(new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                if (installed) {
                    Intent intent = UtilService.startApplication(game.getPackageName());
                    if (intent != null) {
                        startActivity(intent);
                    }
                    mViewModel.dataStaticstics("appWall_open", game.getId());
                    return;
                }
                mViewModel.dataStaticstics("appWall_download", game.getId());
                mViewModel.doDownload(game.getUrl(), game.getName(), new Callback1<Integer>() {
                    @Override
                    public void execute(Integer percent) {
                        button.setText(percent >= 100 ? "安装" : "下载中" + Math.max(percent, 0) + "%");
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        mViewModel.destoryDownloadTask();
        super.onDestroy();
    }
}
