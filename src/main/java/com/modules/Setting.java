package com.modules;

import com.dalvanix.redpack.timelimit.modules.setting.module.SettingModule;

/**
 * The "Setting" module that ModuleServices looks up by name.
 */
public class Setting extends SettingModule {
}
