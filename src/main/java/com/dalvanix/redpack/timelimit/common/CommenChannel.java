/*
 * Reads the channel name from the app's own manifest meta-data and turns any value type into a
 * String.
 */
package com.dalvanix.redpack.timelimit.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, read from the manifest's "CHANNEL" meta-data; "" when it has none.
 */
public class CommenChannel {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                // A numeric meta-data value such as 1001 comes back as "1001".
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent, the meta-data is null, or the package lookup fails.
        return "";
    }
}
