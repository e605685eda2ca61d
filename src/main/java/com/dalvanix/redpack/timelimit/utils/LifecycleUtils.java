/*
 * Ties a dialog to an activity's lifecycle: an ActivityObserver added to the activity's Lifecycle
 * dismisses the dialog, if it is still showing, when its onActivityDestory callback runs. A null
 * activity registers nothing.
 */
package com.dalvanix.redpack.timelimit.utils;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.dalvanix.redpack.timelimit.observer.ActivityObserver;

/**
 * 生命周期绑定
 */
public class LifecycleUtils {
    public static void addDialogLifecycle(FragmentActivity activity, Dialog dialog) {
        if (activity != null) {
            activity.getLifecycle().addObserver(new ActivityObserver() {
                @Override
                public void onActivityDestory() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

    }
}
