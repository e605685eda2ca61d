package com.dalvanix.redpack.timelimit;

import com.dalvanix.redpack.timelimit.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;

/**
 * Each test is a new run of the app against a fresh backend stand-in.
 */
public abstract class AppTest {
    protected BackendStandIn server;

    @Before
    public void freshServer() throws Exception {
        server = StandIn.fresh();
    }

    @After
    public void settle() throws Exception {
        StandIn.settle();
    }
}
