/*
 * Registers itself as the H5GameService implementation when the module loads and removes that
 * registration on unload, so callers reach the three game screens through the service instead of
 * the activity classes. Each navigation method starts one screen from the given activity, passes
 * page parameters as intent extras, then applies the same right-in/left-out slide animation.
 */
package com.dalvanix.redpack.timelimit.modules.h5.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.h5.activity.AdGameActivity;
import com.dalvanix.redpack.timelimit.modules.h5.activity.EggGameActivity;
import com.dalvanix.redpack.timelimit.modules.h5.activity.TuiyaActivity;
import com.dalvanix.redpack.timelimit.service.H5GameService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

public class H5GameModule extends BaseModule implements H5GameService {

    @Override
    protected void load(Context context) {
        // The module object itself is the service instance, registered under the H5GameService
        // key; unload removes it by the same key.
        registerService(H5GameService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(H5GameService.class);
    }

    /**
     *开启EggGameActivity
     *
     * @param activity
     */
    @Override
    public void toEggGameActivity(Activity activity) {
        startActivity(activity, EggGameActivity.class);
        // overridePendingTransition must come right after startActivity, because it applies to the
        // transition that start has just queued.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 开启AdGameAcitivity
     * @param activity
     * @param url
     * @param title
     * @param imageUrl
     * @param type
     */
    @Override
    public void toAdGameActivity(Activity activity, String url, String title, String imageUrl, int type) {
        // The receiving screen must read the same extra keys: url, title, imageUrl, and type,
        // which is stored as an int extra.
        Intent intent = new Intent(activity, AdGameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 开启TuiyaActivity
     *
     * @param activity
     * @param url
     */
    @Override
    public void toTuiyaAdtivity(Activity activity, String url) {
        Intent intent = new Intent(activity, TuiyaActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

}
