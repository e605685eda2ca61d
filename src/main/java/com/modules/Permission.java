package com.modules;

import com.dalvanix.redpack.timelimit.modules.permission.PermissionModule;

/**
 * The "Permission" module that ModuleServices looks up by name.
 */
public class Permission extends PermissionModule {
}
