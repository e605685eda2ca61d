package com.dalvanix.redpack.timelimit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

/**
 * Base of the app's screens: onCreate runs setContentView, initView, initListener and initData in
 * that order, so each step can use what the one before it made.
 */
public abstract class BasesActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set before the four steps run, so any of them can use it.
        context = this;
        // The steps run in this fixed order. initView can use the layout, and initData runs only
        // after the listeners are attached.
        setContentView();
        initView();
        initListener();
        initData();
    }

    public abstract void setContentView();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    public Activity getActivity() {
        return this;
    }

    public void showToast(String content) {
        WidgetUtil.toastShort(this, content);
    }
}
