/*
 * Draws a reward video ad inside the Activity passed to render.
 */
package com.dalvanix.redpack.timelimit.service.ad.rewardvideo;

import android.app.Activity;

public interface AdRewardVideoRenderer {
    void render(Activity activity);
}
