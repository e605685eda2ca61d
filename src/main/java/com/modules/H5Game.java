package com.modules;

import com.dalvanix.redpack.timelimit.modules.h5.module.H5GameModule;

/**
 * The "H5Game" module that ModuleServices looks up by name.
 */
public class H5Game extends H5GameModule {
}
