package com.modules;

import com.dalvanix.redpack.timelimit.modules.toutiao_ad.ToutiaoAdModule;

/**
 * The "ToutiaoAd" module that ModuleServices looks up by name.
 */
public class ToutiaoAd extends ToutiaoAdModule {
}
