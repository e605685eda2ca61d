/*
 * Declares permission checks, either for a given list of permission names or for the full set tied
 * to an activity. Both report back through a Callback1 of Context.
 */
package com.dalvanix.redpack.timelimit.service;

import android.app.Activity;
import android.content.Context;

import com.dalvanix.redpack.timelimit.base.Callback1;

import java.util.ArrayList;

/**
 * 跟权限有关的依赖注入
 */
public interface PermissionService {
    void startCheckPermissions(Callback1<Context> callback, ArrayList<String> permissions);

    void startCheckAllPermission(Activity activity, Callback1<Context> callback);
}
