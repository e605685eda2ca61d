/*
 * Drives the launch screen that MainActivity opens before home, with the backend's splash setting
 * chosen per test, and checks its countdown, skip tap, download tap and hand-off to
 * HomePageActivity. Each test launches MainActivity through splash(status) and follows it to
 * AdvertisingActivity. It then moves the main looper's clock forward with later() so that the
 * screen's delayed ticks run, and only then reads the label text or the next started activity.
 */
package com.dalvanix.redpack.timelimit.modules.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.modules.advertising.activity.AdvertisingActivity;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs AppTest's @Before before this one, so the fresh server already exists here
        // and the setting is in place before any activity is built.
        server.appMode = 0;
    }

    private AdvertisingActivity splash(int status) throws Exception {
        // Set before MainActivity is built, because the screen that follows is decided during that
        // launch.
        server.splashStatus = status;
        return StandIn.follow(Robolectric.buildActivity(MainActivity.class).setup().get(), AdvertisingActivity.class);
    }

    private void later(long millis) throws Exception {
        // Jumps the looper clock by the whole span at once, so every tick posted within it runs
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The always-true condition still runs one more 20 ms idle pass, so work posted by those
        // ticks also runs.
        StandIn.await("the screen", () -> true);
    }

    @Test
    public void ownImageAdCountsDownThenGoesHome() throws Exception {
        AdvertisingActivity splash = splash(0);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_advertising_back).getVisibility());
        later(1000);
        // Strips the suffix to leave the seconds, so "3s 跳过" gives 3.
        int left = Integer.parseInt(StandIn.text(splash, R.id.text_main_time).replace("s 跳过", ""));
        // The exact value is not fixed, because real time also passes inside await, so only a
        // range is checked.
        assertTrue(left > 0 && left < 5);
        later(1000);
        // One more second lowers the count by exactly one, for example from 3 to 2.
        assertEquals((left - 1) + "s 跳过", StandIn.text(splash, R.id.text_main_time));
        assertTrue(server.events.contains("splash_show"));
        // 5000 ms is more than any count still left (under 5), so the countdown must end and start
        // home.
        later(5000);
        StandIn.follow(splash, HomePageActivity.class);
    }

    @Test
    public void tappingTheCountdownSkipsToHome() throws Exception {
        AdvertisingActivity splash = splash(0);
        StandIn.click(splash.findViewById(R.id.text_main_time));
        StandIn.follow(splash, HomePageActivity.class);
    }

    @Test
    public void tappingTheOwnAdDownloadsItsApp() throws Exception {
        AdvertisingActivity splash = splash(0);
        StandIn.click(splash.findViewById(R.id.iv_advertising_back));
        DownloadManager downloads = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        // The tap hands exactly one request to the system DownloadManager, and its URL is built
        // from the server's base URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.baseUrl() + "download/partner.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        StandIn.await("the download event", () -> server.events.contains("splash_downLoad"));
        assertFalse(splash.findViewById(R.id.iv_advertising_back).isEnabled());
    }

    @Test
    public void gdtSplashShowsInTheContainerAndGoesHomeWhenDismissed() throws Exception {
        AdvertisingActivity splash = splash(1);
        // The container's one child is there right after setup, so no wait is needed in this case.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.iv_advertising_backpic)).getChildCount());
        later(1000);
        assertTrue(StandIn.text(splash, R.id.text_main_skiptime).startsWith("点击跳过"));
        // After one second nothing has been started yet, so home may only come after the
        // countdown.
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        later(5000);
        StandIn.follow(splash, HomePageActivity.class);
    }

    @Test
    public void pangleSplashShowsInTheContainerAndTimesOverHome() throws Exception {
        AdvertisingActivity splash = splash(3);
        // In this case the view is added later, so the test polls for it.
        StandIn.await("the splash view", () -> ((ViewGroup) splash.findViewById(R.id.iv_advertising_backpic)).getChildCount() == 1);
        assertEquals(View.GONE, splash.findViewById(R.id.text_main_skiptime).getVisibility());
        later(3000);
        StandIn.follow(splash, HomePageActivity.class);
    }
}
