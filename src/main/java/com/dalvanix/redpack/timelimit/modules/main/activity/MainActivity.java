package com.dalvanix.redpack.timelimit.modules.main.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.main.repository.MainRepository;
import com.dalvanix.redpack.timelimit.modules.main.viewmodel.MainViewModel;
import com.dalvanix.redpack.timelimit.utils.CheckUtils;

/**
 * 启动页：显示应用名，开始启动流程（版本检查、登录、广告配置、首页配置）。
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(24);
        textView.setText(R.string.app_name);
        setContentView(textView);

        MainViewModel mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mViewModel.init(new MainRepository(this), this);
        // The version request sends its first argument as the deviceId header.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        mViewModel.getVersionMessageRequest(deviceId, CheckUtils.getVersion(this));
    }
}
