package com.dalvanix.redpack.timelimit.base;

import com.dalvanix.redpack.timelimit.BasesActivity;

/**
 * Base of the H5 game screens: the same setContentView, initView, initListener, initData steps.
 */
public abstract class BaseGameActivity extends BasesActivity {
}
