package com.modules;

import com.dalvanix.redpack.timelimit.modules.dialog_all.module.DialogModule;

/**
 * The "Dialog" module that ModuleServices looks up by name.
 */
public class Dialog extends DialogModule {
}
