/*
 * Runs a queue of runtime permission checks, one at a time, and calls a static callback when it
 * finishes. onCreate turns the permission names from the launching intent, or a fixed default set,
 * into PermissionRequestEvent objects, and onAttachedToWindow starts the head of the queue. Each
 * event calls into PermissionActivityPermissionsDispatcher or RequestInstallPackagesPermission.
 * These call back a requestXxxPermission method on a grant, or a rationale or denied dialog
 * otherwise. A grant removes the matching event and starts the next one; an empty queue or a
 * cancelled dialog finishes the activity and fires the callback.
 */
package com.dalvanix.redpack.timelimit.modules.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class PermissionActivity extends Activity {

    /**
     * These request codes are handed to RuntimeSetting.start from the denied dialogs and matched
     * again in onActivityResult. They are separate from the 0 to 2 codes the dispatcher uses for
     * onRequestPermissionsResult.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 100001;
    private static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 100002;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 100003;
    private static final int REQUEST_INSTALL_PACKAGES_REQUEST_CODE = 100004;

    /**
     * PermissionModule sets this before starting the activity, and it is shared across instances
     * because it is static. finish runs it once with this activity and then clears it, so only one
     * pending caller is held and a later start overwrites an earlier one.
     */
    static Callback1<Context> smVoidCallback = null;

    /**
     * Pending checks in order, with the head being the one in progress. It is filled in onCreate
     * and shrunk only by didPermissionAuthorized.
     */
    private List<PermissionRequestEvent> mPermissionRequestEventList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionRequestEventList = new LinkedList<>();

        // This stays false when there is no intent, no extras or no "permissions" list, which
        // selects the default set below. An empty list still counts as success and yields an empty
        // queue, so the activity finishes at once.
        boolean isSuccess = false;

        Intent intent = this.getIntent();

        if (intent != null && intent.getExtras() != null) {
            ArrayList<String> permissions = intent.getExtras().getStringArrayList("permissions");
            if (permissions != null) {
                addRequestEvents(permissions);
                isSuccess = true;
            }
        }

        if (!isSuccess) {
            // The default order is phone state, fine location, then storage, and the queue keeps
            // this order.
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            addRequestEvents(permissions);
        }
    }

    /**
     * Entries that StringUtil reports as null or empty are skipped, so the string switch in
     * addRequestEvent never sees them. Duplicates are kept, and each adds its own event.
     */
    private void addRequestEvents(ArrayList<String> permissions) {
        for (String str : permissions) {
            if (!StringUtil.isNullOrEmpty(str)) {
                addRequestEvent(str);
            }
        }
    }

    /**
     * Works in two steps: it maps the permission name to a local code, then builds the event for
     * that code. Unlisted names leave the code at -1 and add nothing; for example,
     * ["android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"] queues only the
     * location event. Each event's tag is the permission name that didPermissionAuthorized later
     * matches, and its request() re-enters the check on this activity.
     */
    private void addRequestEvent(String p) {

        int code = -1;
        switch (p) {
            case Manifest.permission.READ_PHONE_STATE:
                code = 2;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                code = 1;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                code = 0;
                break;
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                code = 3;
                break;
        }
        switch (code) {
            case 0: {
                PermissionRequestEvent event =
                    new PermissionRequestEvent(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionRequestAdapter() {
                        @Override
                        public void request() {
                            PermissionActivityPermissionsDispatcher.requestExternalStoragePermissionWithPermissionCheck(
                                PermissionActivity.this);
                        }
                    }, false);
                mPermissionRequestEventList.add(event);
                break;
            }
            case 1: {
                PermissionRequestEvent event =
                    new PermissionRequestEvent(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionRequestAdapter() {
                        @Override
                        public void request() {
                            PermissionActivityPermissionsDispatcher.requestFineLocationPermissionWithPermissionCheck(
                                PermissionActivity.this);
                        }
                    }, false);
                mPermissionRequestEventList.add(event);
                break;
            }
            case 2: {
                PermissionRequestEvent event =
                    new PermissionRequestEvent(Manifest.permission.READ_PHONE_STATE, new PermissionRequestAdapter() {
                        @Override
                        public void request() {
                            PermissionActivityPermissionsDispatcher.requestPhoneStatePermissionWithPermissionCheck(
                                PermissionActivity.this);
                        }
                    }, false);
                mPermissionRequestEventList.add(event);
                break;
            }
            // Install-packages goes through RequestInstallPackagesPermission instead of the
            // dispatcher, and its grant arrives through requestInstallPackages.
            case 3: {
                PermissionRequestEvent event =
                    new PermissionRequestEvent(Manifest.permission.REQUEST_INSTALL_PACKAGES, new PermissionRequestAdapter() {
                        @Override
                        public void request() {
                            RequestInstallPackagesPermission.check(PermissionActivity.this);
                        }
                    }, false);
                mPermissionRequestEventList.add(event);
                break;
            }
        }
    }

    /**
     * Only the head is started, and it is not removed here. It stays queued until its grant
     * arrives through didPermissionAuthorized.
     */
    private void startPermission() {
        if (mPermissionRequestEventList.size() != 0) {
            PermissionRequestEvent event = mPermissionRequestEventList.get(0);
            event.request();
        } else {
            finish();
        }
    }

    /**
     * Removes the first event whose tag equals the granted permission, then starts the new head.
     * With the queue [location, location], the first grant removes index 0 and re-runs the check
     * for the second; that check finds the permission already held and removes it too, and the
     * now-empty queue finishes. A tag that is not in the queue removes nothing and finishes only
     * if the queue is already empty.
     */
    private void didPermissionAuthorized(String tag) {
        for (int i = 0; i < mPermissionRequestEventList.size(); i++) {
            PermissionRequestEvent event = mPermissionRequestEventList.get(i);
            if (event.getTag().equals(tag)) {
                mPermissionRequestEventList.remove(i);
                startPermission();
                return;
            }
        }
        if (mPermissionRequestEventList.size() == 0) {
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starting here rather than in onCreate means the queue built in onCreate is complete
        // before the first check runs.
        startPermission();
    }

    @Override
    public void finish() {
        // The callback runs before super.finish, with this activity as its Context. Clearing the
        // field keeps a repeated finish from firing it twice.
        if (smVoidCallback != null) {
            smVoidCallback.execute(PermissionActivity.this);
        }
        smVoidCallback = null;
        super.finish();
        // Turns off the closing animation, matching the zero transition PermissionModule applies
        // on start.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the code and grantResults are forwarded; the dispatcher queries rationale state
        // itself to choose between denied and never-ask-again.
        PermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from RuntimeSetting re-runs the full check for that permission. A grant made
        // there continues the queue, and a still-missing permission shows its dialog again. Any
        // other code is ignored.
        if (requestCode == READ_PHONE_STATE_REQUEST_CODE) {
            PermissionActivityPermissionsDispatcher.requestPhoneStatePermissionWithPermissionCheck(PermissionActivity.this);
        } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
            PermissionActivityPermissionsDispatcher.requestExternalStoragePermissionWithPermissionCheck(PermissionActivity.this);
        } else if (requestCode == ACCESS_FINE_LOCATION_REQUEST_CODE) {
            PermissionActivityPermissionsDispatcher.requestFineLocationPermissionWithPermissionCheck(PermissionActivity.this);
        } else if (requestCode == REQUEST_INSTALL_PACKAGES_REQUEST_CODE) {
            RequestInstallPackagesPermission.check(PermissionActivity.this);
        }

    }

    /**
     * The dispatcher calls this only once both storage permissions are held. It advances the queue
     * rather than requesting anything.
     */
    void requestExternalStoragePermission() {
        didPermissionAuthorized(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Rationale path: the button calls request.proceed, which asks the system again with the
     * dispatcher's storage code.
     */
    void onExternalStorageShowRationale(final PermissionRequest request) {
        showExternalStorageDialog("继续", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        });
    }

    /**
     * Denied path: the button starts RuntimeSetting with READ_EXTERNAL_STORAGE_REQUEST_CODE, which
     * onActivityResult later uses to recheck.
     */
    void onExternalStorageDenied() {
        showExternalStorageDialog("设置", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new RuntimeSetting(PermissionActivity.this).start(READ_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        });
    }

    /**
     * Never-ask-again shows the same settings dialog as a plain denial.
     */
    void onExternalStorageNeverAskAgain() {
        onExternalStorageDenied();
    }

    private void showExternalStorageDialog(String type, OnClickListener listener) {
        showDialog(type, "需要访问设备上的文件及内容要用于存储用户本地数据", listener, false);
    }

    private void showPhoneStateDialog(String type, OnClickListener listener) {
        showDialog(type, "需要访问设备手机号确保奖励领取安全", listener, false);
    }

    private void showFineLocationDialog(String type, OnClickListener listener) {
        showDialog(type, "需要访问设备定位", listener, false);
    }

    private void showInstallPackageDialog(String type, OnClickListener listener) {
        showDialog(type, "需要开启应用内安装应用的权限", listener, true);
    }

    /**
     * type labels the positive button, listener is its action, and flag sets whether the dialog
     * can be cancelled. Only the install-packages dialog passes true; cancelling it finishes the
     * activity and fires the callback with the rest of the queue unchecked. The other dialogs can
     * be left only through their button.
     */
    private void showDialog(String type, String message, DialogInterface.OnClickListener listener, boolean flag) {
        AlertDialog dialog = new Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(flag)
            .setTitle("权限设置提醒")
            .setMessage(message)
            .setPositiveButton(type, listener)
            .create();
        // This listener fires when a cancellable dialog is cancelled, not when the button
        // dismisses it.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * A phone-state grant advances the queue past the READ_PHONE_STATE event.
     */
    void requestPhoneStatePermission() {
        didPermissionAuthorized(Manifest.permission.READ_PHONE_STATE);
    }

    void onPhoneStateShowRationale(final PermissionRequest request) {
        showPhoneStateDialog("继续", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        });
    }

    void onPhoneStateDenied() {
        showPhoneStateDialog("设置", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new RuntimeSetting(PermissionActivity.this).start(READ_PHONE_STATE_REQUEST_CODE);
            }

        });
    }

    void onPhoneStateNeverAskAgain() {
        onPhoneStateDenied();
    }

    /**
     * A location grant advances the queue past the ACCESS_FINE_LOCATION event.
     */
    void requestFineLocationPermission() {
        didPermissionAuthorized(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    void onFineLocationShowRationale(final PermissionRequest request) {
        showFineLocationDialog("继续", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        });
    }

    void onFineLocationDenied() {
        showFineLocationDialog("设置", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new RuntimeSetting(PermissionActivity.this).start(ACCESS_FINE_LOCATION_REQUEST_CODE);
            }
        });
    }

    /**
     * The dispatcher reaches this when location is refused and no rationale is due, and it reuses
     * the denied dialog.
     */
    void onFineLocationAskAgain() {
        onFineLocationDenied();
    }

    /**
     * The settings button passes REQUEST_INSTALL_PACKAGES_REQUEST_CODE, which makes
     * onActivityResult call RequestInstallPackagesPermission.check again.
     */
    void onInstallPackagesDenied() {
        showInstallPackageDialog("设置", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new RuntimeSetting(PermissionActivity.this).start(REQUEST_INSTALL_PACKAGES_REQUEST_CODE);
            }
        });
    }

    /**
     * This is the grant callback for install-packages and advances the queue like the other grant
     * methods.
     */
    void requestInstallPackages() {
        didPermissionAuthorized(Manifest.permission.REQUEST_INSTALL_PACKAGES);
    }
}
