/*
 * Dialog in the common_dialog style whose whole content is a default spinning ProgressBar built in
 * code; touches outside do not close it, but it stays cancelable by back.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.dalvanix.redpack.timelimit.R;

/**
 * 加载中：a spinner over the screen while a request runs.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        setCanceledOnTouchOutside(false);
    }
}
