/*
 * Declares navigation from a given Activity to the home page screen.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;

/**
 * 首页的依赖注入
 */
public interface HomeService {
    void toHomePageActivity(Activity activity);
}
