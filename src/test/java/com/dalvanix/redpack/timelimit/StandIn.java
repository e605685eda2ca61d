package com.dalvanix.redpack.timelimit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvanix.redpack.timelimit.standin.BackendStandIn;

import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in once per JVM class loader, on a free port that the app's
 * "redpack.baseUrl" setting then names, and waits on the main looper for what the app does.
 */
public final class StandIn {
    private static BackendStandIn server;
    private static int port;

    /** A stand-in with no users and default settings, on the same port as before. */
    public static synchronized BackendStandIn fresh() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new BackendStandIn().start(port);
        if (port == 0) {
            port = server.port();
            System.setProperty("redpack.baseUrl", server.baseUrl());
            System.setProperty("redpack.dankaUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
