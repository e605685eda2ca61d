/*
 * Single-method callback that a PermissionRequestEvent runs to begin its permission check.
 */
package com.dalvanix.redpack.timelimit.modules.permission;

public interface PermissionRequestAdapter {
    void request();
}
