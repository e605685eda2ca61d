/*
 * Exposes version upgrading as an UpgradeService. load registers the module under that interface
 * and unload removes it. Each beginUpgrade builds a VersionUpgradeUtils and opens the update popup
 * with the given version data and user id.
 */
package com.dalvanix.redpack.timelimit.modules.upgrade.module;

import android.content.Context;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.upgrade.utils.VersionUpgradeUtils;
import com.dalvanix.redpack.timelimit.service.UpgradeService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;
import com.dalvanix.redpack.timelimit.vo.VersionVo;

public class UpgradeModule extends BaseModule implements UpgradeService {

    private VersionUpgradeUtils versionUpgradeUtils;

    @Override
    protected void load(Context context) {
        // Until this runs, service lookups for UpgradeService cannot reach this module.
        registerService(UpgradeService.class, this);
    }

    @Override
    protected void unload(Context context) {
        unregisterService(UpgradeService.class);
    }

    @Override
    public void beginUpgrade(Context context, String uid, VersionVo.VersionBean versionBean, Callback1<String> callback) {
        // Each call gets its own utils object, so the popup answers the callback it was opened with.
        versionUpgradeUtils = new VersionUpgradeUtils(context, callback);
        // The field holds only the latest utils object, because each call replaces the previous
        // one.
        versionUpgradeUtils.openUpdatePop(versionBean, context, uid);
    }

}
