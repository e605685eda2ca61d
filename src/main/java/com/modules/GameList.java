package com.modules;

import com.dalvanix.redpack.timelimit.modules.game.module.GameListModule;

/**
 * The "GameList" module that ModuleServices looks up by name.
 */
public class GameList extends GameListModule {
}
