package com.dalvanix.redpack.timelimit.modules.permission;

import com.dalvanix.redpack.timelimit.base.UtilService;

/**
 * "Install unknown apps" is not a runtime permission: it is granted in the system settings.
 */
class RequestInstallPackagesPermission {

    static void check(PermissionActivity activity) {
        if (UtilService.canInstallPackage()) {
            activity.requestInstallPackages();
        } else {
            activity.onInstallPackagesDenied();
        }
    }
}
