package com.dalvanix.redpack.timelimit.modules.exchange.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.h5.activity.TuiyaActivity;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页：shows the "url" extra under the "comeType" title. With "showBottom" an agree bar answers
 * the waiting agree callback with "success"; the close callback is answered once, when the page
 * closes, with whether the page finished loading.
 */
public class ExchangeActivity extends TuiyaActivity {
    public static Callback1<String> agreeCallback;
    public static Callback1<Boolean> closeCallback;

    private boolean loaded = false;

    @Override
    public void initView() {
        super.initView();
        String title = getIntent().getStringExtra("comeType");
        back.setText("< " + (title == null ? "" : title));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
            }
        });
        if (getIntent().getBooleanExtra("showBottom", false)) {
            TextView agree = new TextView(this);
            agree.setText("同意");
            agree.setGravity(Gravity.CENTER);
            agree.setTextColor(Color.WHITE);
            agree.setBackgroundColor(Color.parseColor("#FFD8342A"));
            agree.setPadding(24, 32, 24, 32);
            agree.setOnClickListener(new OnSafeClickListener() {
                @Override
                protected void onSafeClick(View view) {
                    Callback1<String> callback = agreeCallback;
                    agreeCallback = null;
                    if (callback != null) {
                        callback.execute("success");
                    }
                    finish();
                }
            });
            layout.addView(agree);
        }
    }

    @Override
    protected void onDestroy() {
        Callback1<Boolean> callback = closeCallback;
        closeCallback = null;
        if (callback != null) {
            callback.execute(loaded);
        }
        super.onDestroy();
    }
}
