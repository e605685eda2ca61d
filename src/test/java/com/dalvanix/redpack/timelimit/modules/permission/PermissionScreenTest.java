/*
 * Checks the permission flow started through PermissionService. It opens PermissionActivity, which
 * asks for its permissions in three prompts in a fixed order. Once every prompt is answered, the
 * screen calls the caller's callback with itself and finishes. The test answers each prompt with
 * allow, which passes the result straight to the activity.
 */
package com.dalvanix.redpack.timelimit.modules.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.illegal.activity.IllegalUserActivity;
import com.dalvanix.redpack.timelimit.service.PermissionService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest extends AppTest {

    /** The user answers the permission prompt that is showing with "allow". */
    private static String[] allow(PermissionActivity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return request.requestedPermissions;
    }

    @Test
    public void asksForItsThreeDefaultPermissionsThenCallsBackAndCloses() throws Exception {
        // IllegalUserActivity is only the activity the check is started from.
        Activity activity = Robolectric.buildActivity(IllegalUserActivity.class).setup().get();
        // A one-element array lets the anonymous callback record the context it receives.
        Context[] calledBack = new Context[1];
        ((PermissionService) ModuleServices.moduleService("Permission", PermissionService.class))
                .startCheckAllPermission(activity, new Callback1<Context>() {
                    @Override
                    public void execute(Context context) {
                        calledBack[0] = context;
                    }
                });
        PermissionActivity screen = StandIn.follow(activity, PermissionActivity.class);

        // Phone state comes first and the screen stays open; location follows, then both storage
        // permissions in one prompt. Only after that third answer does the screen finish.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, allow(screen));
        assertFalse(screen.isFinishing());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, allow(screen));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, allow(screen));

        assertTrue(screen.isFinishing());
        assertEquals(screen, calledBack[0]);
        // Grants apply to the whole app, so the calling activity also sees phone state as granted.
        assertEquals(PackageManager.PERMISSION_GRANTED, activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }
}
