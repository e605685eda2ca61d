package com.dalvanix.redpack.timelimit.modules.exchange.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.widget.OnSafeClickListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页：shows the "url" extra under the "comeType" title. With "showBottom" an agree bar answers
 * the waiting agree callback with "success"; the close callback is answered once, when the page
 * closes, with whether the page finished loading.
 */
public class ExchangeActivity extends AppCompatActivity {
    public static Callback1<String> agreeCallback;
    public static Callback1<Boolean> closeCallback;

    private WebView webView;
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("< " + (extras.getString("comeType") == null ? "" : extras.getString("comeType")));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setOnClickListener(new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                finish();
            }
        });
        layout.addView(title);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
            }
        });
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (extras.getBoolean("showBottom")) {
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
        setContentView(layout);
        if (extras.getString("url") != null) {
            webView.loadUrl(extras.getString("url"));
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
        Callback1<Boolean> callback = closeCallback;
        closeCallback = null;
        if (callback != null) {
            callback.execute(loaded);
        }
        webView.destroy();
        super.onDestroy();
    }
}
