/*
 * Runs onSafeClick only when WidgetUtil.notFastClick allows it; onClick is final, so subclasses
 * cannot skip the check.
 */
package com.dalvanix.redpack.timelimit.widget;

import android.view.View;

import com.dalvanix.redpack.timelimit.utils.WidgetUtil;

public abstract class OnSafeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (WidgetUtil.notFastClick()) {

            onSafeClick(v);

        }
    }

    protected abstract void onSafeClick(View view);
}
