package com.dalvanix.redpack.timelimit.modules.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's settings page, for a permission the user has to turn on there; the activity
 * gets onActivityResult with the request code when the user comes back.
 */
class RuntimeSetting {
    private final Activity activity;

    RuntimeSetting(Activity activity) {
        this.activity = activity;
    }

    void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
