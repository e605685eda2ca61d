package com.dalvanix.redpack.timelimit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.DeclarationDialog;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.main.activity.MainActivity;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import com.dalvanix.redpack.timelimit.standin.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in once per JVM class loader, on a free port that the app's
 * "redpack.baseUrl" setting then names, and waits on the main looper for what the app does.
 */
public final class StandIn {
    private static BackendStandIn server;
    /**
     * Zero until the first start. After that, every fresh server takes this port, so the URL
     * properties set once stay right.
     */
    private static int port;
    /**
     * Kept across tests, so the download service is created only once.
     */
    private static IBinder downloadService;

    /** A stand-in with no users and default settings, on the same port as before. */
    public static synchronized BackendStandIn fresh() throws Exception {
        // Each test is a new run of the app: the modules it kept are made again.
        for (String module : new String[]{"Sign", "Home", "Dialog", "Ad", "ToutiaoAd", "Exchange", "IllegalUser",
                "Upgrade", "H5Game", "GameList", "Balance", "Setting", "Permission", "Advertising", "PlayAdvert"}) {
            ModuleServices.removeModule(module);
        }
        // The last server is stopped first, since the new one starts on the same port.
        if (server != null) {
            server.stop();
        }
        // Ad settings that one test gives do not carry over into the next.
        System.clearProperty("ads.noFill");
        System.clearProperty("ads.closedEarly");
        // Android runs FileDownloader's download service for the app; here it runs in-process, made
        // once, like the separate process it stands for.
        Intent download = new Intent(application(), FileDownloadService.SeparateProcessService.class);
        if (downloadService == null) {
            // The library sets its progress steps only in its own process, so it is told it is there while it starts.
            ReflectionHelpers.setStaticField(FileDownloadUtils.class, "isDownloaderProcess", true);
            downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, download).create().get().onBind(download);
            ReflectionHelpers.setStaticField(FileDownloadUtils.class, "isDownloaderProcess", null);
        }
        // Registered on every call, because Robolectric gives each test a new application, and the
        // binding has to be set on it again.
        shadowOf(application()).setComponentNameAndServiceForBindService(download.getComponent(), downloadService);
        server = new BackendStandIn().start(port);
        // Only the first start picks the port, so the properties are set then and never change.
        if (port == 0) {
            port = server.port();
            System.setProperty("redpack.baseUrl", server.baseUrl());
            System.setProperty("redpack.dankaUrl", server.baseUrl());
        }
        return server;
    }

    /** Lets the app's last replies arrive while the test's Android is still up. */
    public static void settle() throws Exception {
        // Half a second of real time, with the looper's clock moved on in 20 ms steps.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for the next screen that the activity starts, and runs it. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        await(cls.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
        });
        // getNextStartedActivity takes away the intent peeked above, so a later follow from the
        // same activity sees the one after it.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Launches the app as a user does and goes on to the home page, once it shows the user's coins. */
    public static HomePageActivity home() throws Exception {
        HomePageActivity home = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), HomePageActivity.class);
        // This waits only for the request to reach the server, not for its reply.
        await("the user's info", () -> server.requests().contains("user2/userSimpleInfo"));
        await("the red packets", () -> ((RecyclerView) home.findViewById(R.id.rv_homepage)).getChildCount() > 0);
        return home;
    }

    /** Home, after agreeing to the first-run declaration. */
    public static HomePageActivity agreedHome() throws Exception {
        HomePageActivity home = home();
        click(dialog(DeclarationDialog.class).findViewById(R.id.btn_first_dialog_common));
        return home;
    }

    /** Taps the view as a user does, then lets the app answer. */
    public static void click(View view) throws Exception {
        // Taps closer than half a second apart are dropped by the app as double taps.
        Thread.sleep(550);
        view.performClick();
        // A condition that holds at once still runs the looper for one 20 ms step, and that step
        // lets the app handle the tap.
        await("the tap", () -> true);
    }

    /** The text of the view with this id, in the activity or the dialog shown last. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null && ShadowDialog.getLatestDialog() != null) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        // Gives an empty string when neither the activity nor the dialog has the view. The cast
        // fails if the view is not a TextView.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    public static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Thrown instead of ending the JVM when the app exits. */
    public static class Exited extends SecurityException {
    }

    /** Runs the action and tells whether the app asked to end its process. */
    public static boolean exits(Callable<?> action) throws Exception {
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission except exit, so only a call to end the process
        // becomes Exited.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            action.call();
            return false;
        } catch (Exited exited) {
            return true;
        } finally {
            // Put back even when the action throws, so tests after this one run under the manager
            // that was there before.
            System.setSecurityManager(before);
        }
    }

    /** The dialog shown last, when it is of this class and showing. */
    public static <T extends android.app.Dialog> T dialog(Class<T> cls) throws Exception {
        // Both checks are needed, because the latest dialog may be of this class yet already
        // dismissed.
        await(cls.getSimpleName(), () -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** Runs the main looper, its clock moving on, until the condition holds, failing after twenty seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // Twenty seconds of real time. Between sleeps the looper's clock moves on 20 ms at a time.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // The app's clock moves on with the real one, so that its delayed work runs too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A null result counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
