/*
 * Drives the app inside Robolectric with native graphics. After StandIn.fresh and granting every
 * permission the package requests, it builds MainActivity, then keeps waiting for any built screen
 * to start another activity, builds that one from its intent, and prints its visible texts and any
 * dialog it owns. It stops after eight steps or a six-second spell with no new screen, then draws
 * the newest screen that is not finishing and writes it to a PNG file.
 */
package com.dalvanix.redpack.timelimit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not a test): runs the app as Android does, CashLoanApp and then the launcher, against
 * the backend stand-in, following each screen it opens and printing its visible texts. The last
 * screen is saved to target/start-screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIn.fresh();
        // The user allows every permission the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        List<Activity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(MainActivity.class).setup().get());
        print(screens.get(0));
        // At most eight screens after the first; a step spent on an intent that leaves the app
        // still counts toward the eight.
        for (int step = 0; step < 8; step++) {
            Intent next = null;
            // Each step gives the screens six seconds to start another activity, polling every 50
            // ms after letting StandIn.await run.
            long end = System.currentTimeMillis() + 6000;
            while (next == null && System.currentTimeMillis() < end) {
                StandIn.await("a moment", () -> true);
                Thread.sleep(50);
                for (Activity screen : screens) {
                    // Keeps the first intent found this pass; once next is set, the ternary skips
                    // getNextStartedActivity, so later screens are not asked in the same pass.
                    next = next != null ? next : shadowOf(screen).getNextStartedActivity();
                }
            }
            if (next == null) {
                break;
            }
            // An intent with no component, such as the implicit settings intent from
            // Utils.openPermissionSetting, cannot be built as an activity here, so it is only
            // printed.
            if (next.getComponent() == null) {
                System.out.println("-> outside the app: " + next);
                continue;
            }
            // Builds the started class with the same intent so its extras reach onCreate; setup
            // carries it through to resumed and visible.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(cls, next).setup().get());
            // A half-second pause and then a StandIn.await give the new screen's requests time to
            // answer before its texts are read.
            Thread.sleep(500);
            StandIn.await("the screen's replies", () -> true);
            print(screens.get(screens.size() - 1));
        }
        Activity activity = screens.get(0);
        // Picks the last screen in start order that is not finishing; if every screen is
        // finishing, the first one stays as the fallback.
        for (Activity screen : screens) {
            activity = screen.isFinishing() ? activity : screen;
        }
        System.out.println("last screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        // Max with 1 keeps the size above zero, which createBitmap requires, when the decor view
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there; try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== screen " + activity.getClass().getSimpleName() + ": " + texts);
        // Only the most recently created dialog is checked, so an older dialog still showing is
        // not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog this screen opened.
        Context owner = dialog == null ? null : dialog.getContext();
        // A dialog's context is often a wrapper around the activity, so wrappers are peeled off
        // until an Activity or a plain context remains.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (dialog != null && dialog.isShowing() && owner == activity) {
            List<String> dialogTexts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog " + dialog.getClass().getSimpleName() + ": " + dialogTexts);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree, so only what the user
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so each text stays within one printed line.
            texts.add(((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
