package com.modules;

import com.dalvanix.redpack.timelimit.modules.gdt_ad.GdtAdModule;

/**
 * The "Ad" module that ModuleServices looks up by name.
 */
public class Ad extends GdtAdModule {
}
