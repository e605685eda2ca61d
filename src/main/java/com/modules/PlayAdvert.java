package com.modules;

import com.dalvanix.redpack.timelimit.modules.playadvert.module.PlayAdvertModule;

/**
 * The "PlayAdvert" module that ModuleServices looks up by name.
 */
public class PlayAdvert extends PlayAdvertModule {
}
