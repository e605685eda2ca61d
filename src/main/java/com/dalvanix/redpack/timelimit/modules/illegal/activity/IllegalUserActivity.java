package com.dalvanix.redpack.timelimit.modules.illegal.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 非法用户：账号已被禁用，应用不再可用。
 */
public class IllegalUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText("您的账号存在异常，已被禁止使用");
        setContentView(textView);
    }
}
