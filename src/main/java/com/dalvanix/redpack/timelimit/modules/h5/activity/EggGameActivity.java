package com.dalvanix.redpack.timelimit.modules.h5.activity;

import android.webkit.JavascriptInterface;

import androidx.lifecycle.ViewModelProviders;

import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.modules.h5.repository.EggGameRepository;
import com.dalvanix.redpack.timelimit.modules.h5.viewmodel.EggGameViewModel;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

/**
 * An H5 egg game: the page (as window.xshb) asks the app to download and open apps and to log
 * events.
 */
public class EggGameActivity extends TuiyaActivity {
    private EggGameViewModel mViewModel;

    @Override
    public void initView() {
        super.initView();
        mViewModel = ViewModelProviders.of(this).get(EggGameViewModel.class);
        mViewModel.init(this, new EggGameRepository(this));
        webView.addJavascriptInterface(this, "xshb");
    }

    @JavascriptInterface
    public String getToken() {
        return SPUtil.getString("token");
    }

    @JavascriptInterface
    public void downLoadApp(String fileName, String url) {
        mViewModel.downLoadApp(fileName, CommonSecurity.appPath, url);
    }

    @JavascriptInterface
    public void startApp(final String packageName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewModel.doStartApplicationWithPackageName(packageName);
            }
        });
    }

    @JavascriptInterface
    public void dataStatistics(String eventId) {
        mViewModel.dataStaticstics(eventId);
    }
}
