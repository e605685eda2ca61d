package com.modules;

import com.dalvanix.redpack.timelimit.modules.advertising.module.AdvertisingModule;

/**
 * The "Advertising" module that ModuleServices looks up by name.
 */
public class Advertising extends AdvertisingModule {
}
