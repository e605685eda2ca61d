/*
 * Declares handling of an illegal user, given only a Context to work from.
 */
package com.dalvanix.redpack.timelimit.service;

import android.content.Context;

/**
 * 非法用户的管控
 */
public interface IllegalUserService {
    void openIllegalUser(Context context);
}
