/*
 * Exposes the permission flow as a PermissionService: load registers this module and keeps its
 * context. Both start methods store the caller's callback in PermissionActivity's static field
 * before launching that activity. startCheckAllPermission sends no list, so the activity checks
 * its default set, while startCheckPermissions passes the list under "permissions". load must run
 * first, since both methods build the intent from rootContext.
 */
package com.dalvanix.redpack.timelimit.modules.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.service.PermissionService;
import com.dalvanix.redpack.timelimit.services.module.BaseModule;

import java.util.ArrayList;

public class PermissionModule extends BaseModule implements PermissionService {


    private Context rootContext;

    @Override
    protected void load(Context context) {
        this.rootContext = context;
        this.registerService(PermissionService.class, this);
    }

    @Override
    protected void unload(Context context) {
        rootContext = null;
    }


    @Override
    public void startCheckAllPermission(Activity activity, Callback1<Context> callback) {
        // The callback must be stored before launch, because the activity reads it only when it
        // finishes.
        PermissionActivity.smVoidCallback = callback;

        Intent intent = new Intent(rootContext, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void startCheckPermissions(Callback1<Context> callback, ArrayList<String> permissions) {
        // A null list leaves the extra unreadable as a list, so the activity uses its default set;
        // an empty list makes it finish immediately.
        PermissionActivity.smVoidCallback = callback;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("permissions", permissions);
        Intent intent = new Intent(rootContext, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        rootContext.startActivity(intent);
    }


}
