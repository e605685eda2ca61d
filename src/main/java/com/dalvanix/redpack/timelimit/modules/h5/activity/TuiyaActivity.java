package com.dalvanix.redpack.timelimit.modules.h5.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.BasesActivity;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page for the "url" extra, opened from the home page's turntable; back goes back in the
 * page first.
 */
public class TuiyaActivity extends BasesActivity {
    protected LinearLayout layout;
    protected TextView back;
    protected WebView webView;

    @Override
    public void setContentView() {
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    @Override
    public void initView() {
        back = new TextView(this);
        back.setText("< 返回");
        back.setTextSize(18);
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                finish();
            }
        });
        layout.addView(back);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
