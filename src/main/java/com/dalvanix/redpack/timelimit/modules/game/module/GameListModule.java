/*
 * Registers itself as the GameListService implementation when its module loads and removes that
 * registration on unload, so other code can reach it through the service registry. Each of its two
 * navigation methods opens one screen from the given activity and applies the same pair of slide
 * animations.
 */
package com.dalvanix.redpack.timelimit.modules.game.module;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.modules.game.activity.EggActivity;
import com.dalvanix.redpack.timelimit.modules.game.activity.GameListActivity;
import com.dalvanix.redpack.timelimit.service.GameListService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

public class GameListModule extends BaseModule implements GameListService {

    @Override
    protected void load(Context context) {
        registerService(GameListService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(GameListService.class);
    }

    @Override
    public void toGameListActivity(Activity activity) {
        startActivity(activity, GameListActivity.class);
        // The transition override is applied right after startActivity so that it affects this
        // particular screen change.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void toEddGameActivity(Activity activity) {
        startActivity(activity, EggActivity.class);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }



}
