/*
 * Tests MainActivity's launch chain under Robolectric by counting the requests the server
 * receives. The chain runs a version check, login, the ad config and, in some app modes, the
 * splash banner, and it ends at Home or at the blocked-account screen. count gives how many times
 * a path appears in the server's request list, so a test can assert both that a step ran and how
 * often.
 */
package com.dalvanix.redpack.timelimit.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.dalvanix.redpack.timelimit.CashLoanApp;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.illegal.activity.IllegalUserActivity;
import com.dalvanix.redpack.timelimit.modules.main.activity.MainActivity;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.AdConfigVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartupChainTest extends AppTest {

    /**
     * Counts exact matches of the path in the recorded requests; 0 when it was never called.
     */
    private long count(String path) {
        return Collections.frequency(server.requests(), path);
    }

    @Test
    public void launchLogsInMergesAdConfigAndGoesHomeInAppModeOne() throws Exception {
        server.adPlatformFirst = "gdt";
        StandIn.follow(Robolectric.buildActivity(MainActivity.class).setup().get(), HomePageActivity.class);

        assertNotNull(server.user(SPUtil.getString("token")));
        AdConfigVo adConfig = CachedModelService.find(AdConfigVo.class);
        assertEquals("gdt", adConfig.getAdPlatformFrist());
        assertEquals("tt-rv-Redpack", adConfig.getRvTtCodeIdRedpack());
        assertEquals("gdt-splash", adConfig.getSplashGDT());
        assertEquals(0, count("adBoard/getBanner"));
    }

    @Test
    public void anotherAppModeAsksForTheSplashWhichMayLeadStraightHome() throws Exception {
        server.appMode = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.follow(main, HomePageActivity.class);
        assertEquals(1, count("adBoard/getBanner"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void staleTokenIsClearedAndLoginRetriedOnce() throws Exception {
        SPUtil.saveString("token", "no-longer-known");
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.await("ad config", () -> count("user2/getADConfig") == 1);

        assertEquals(2, count("login/login"));
        String token = SPUtil.getString("token");
        assertFalse("no-longer-known".equals(token));
        assertNotNull(server.user(token));
    }

    @Test
    public void blockedDeviceOpensTheBlockedAccountScreen() throws Exception {
        Settings.Secure.putString(CashLoanApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        server.blockedDevices.add("device-7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await("version check", () -> count("version/v2/getNewVersion") == 1);
        StandIn.await("blocked screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IllegalUserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(count("login/login") == 0);
    }
}
