package com.modules;

import com.dalvanix.redpack.timelimit.modules.sign.module.SignModule;

/**
 * The "Sign" module that ModuleServices looks up by name.
 */
public class Sign extends SignModule {
}
