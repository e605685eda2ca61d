package com.modules;

import com.dalvanix.redpack.timelimit.modules.illegal.module.IllegalUserModule;

/**
 * The "IllegalUser" module that ModuleServices looks up by name.
 */
public class IllegalUser extends IllegalUserModule {
}
