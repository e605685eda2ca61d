package com.modules;

import com.dalvanix.redpack.timelimit.modules.hall.module.HomeModule;

/**
 * The "Home" module that ModuleServices looks up by name.
 */
public class Home extends HomeModule {
}
