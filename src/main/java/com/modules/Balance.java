package com.modules;

import com.dalvanix.redpack.timelimit.modules.balance.module.BalanceModule;

/**
 * The "Balance" module that ModuleServices looks up by name.
 */
public class Balance extends BalanceModule {
}
