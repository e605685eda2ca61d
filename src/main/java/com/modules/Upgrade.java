package com.modules;

import com.dalvanix.redpack.timelimit.modules.upgrade.module.UpgradeModule;

/**
 * The "Upgrade" module that ModuleServices looks up by name.
 */
public class Upgrade extends UpgradeModule {
}
