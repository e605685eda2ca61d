package com.modules;

import com.dalvanix.redpack.timelimit.modules.exchange.module.ExchangeModule;

/**
 * The "Exchange" module that ModuleServices looks up by name.
 */
public class Exchange extends ExchangeModule {
}
