/*
 * Tests the turntable game reached from Home under Robolectric. It covers the loading overlay,
 * which page each turntable type opens, the reward-video and prize calls its page makes into
 * AdGameActivity, and the back-key exit dialog. openGame opens Home through openHome, taps the
 * turntable and follows the activity that starts. Calls the page's script would make go through
 * fromPage, and the app's replies are read by toldPage from the WebView's last loaded URL. setUp
 * makes gdt the server's first ad platform, and the ad code set in a system property here begins
 * with gdt.
 */
package com.dalvanix.redpack.timelimit.modules.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.TableResultDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.WebExitDialog;
import com.dalvanix.redpack.timelimit.modules.h5.activity.AdGameActivity;
import com.dalvanix.redpack.timelimit.modules.h5.activity.TuiyaActivity;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.standin.BackendStandIn;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TurntableTest extends AppTest {
    private HomePageActivity home;
    /**
     * Server-side record of the logged-in user, read after Home opens so tests can compare its
     * token and coins with what the app shows.
     */
    private BackendStandIn.User user;

    @Before
    public void setUp() throws Exception {
        server.adPlatformFirst = "gdt";
    }

    private void openHome() throws Exception {
        home = StandIn.agreedHome();
        // The token is read only after Home is open, once login has saved it.
        user = server.user(SPUtil.getString("token"));
    }

    private AdGameActivity openGame() throws Exception {
        openHome();
        // With the server's default turntable type this tap starts AdGameActivity; type 1 starts
        // TuiyaActivity instead.
        StandIn.click(home.findViewById(R.id.xshb_frame_rotarl_table_homePage));
        return StandIn.follow(home, AdGameActivity.class);
    }

    /** The page's JavaScript calls the app from its own thread. */
    private static void fromPage(Runnable call) throws Exception {
        Thread page = new Thread(call);
        page.start();
        page.join();
        // join means the call has returned before this line; the await's condition already holds,
        // so it only passes once through StandIn.await before the test reads results.
        StandIn.await("the app's answer", () -> true);
    }

    /** What the app last told the page. */
    private static String toldPage(AdGameActivity game) {
        android.webkit.WebView web = find(game.getWindow().getDecorView());
        // The activity speaks to the page by loading javascript: URLs, so the last URL loaded is
        // its latest message.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * holds none.
     */
    private static android.webkit.WebView find(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theTurntableOpensWithItsOverlayUntilThePageHasLoaded() throws Exception {
        AdGameActivity game = openGame();
        // The progress overlay stays visible until the page reports that it has loaded.
        assertEquals(View.VISIBLE, game.findViewById(R.id.xshb_ll_progress).getVisibility());
        assertEquals("幸运大转盘", StandIn.text(game, R.id.xshb_text_name_adGame));
        assertEquals(user.token, game.getToken());
        // Plays the page's load-complete call; only after it does the overlay go.
        fromPage(game::onloadComplete);
        assertEquals(View.GONE, game.findViewById(R.id.xshb_ll_progress).getVisibility());
    }

    @Test
    public void turntableTypeOneOpensThePlainPage() throws Exception {
        server.turnTableType = 1;
        openHome();
        StandIn.click(home.findViewById(R.id.xshb_frame_rotarl_table_homePage));
        // With type 1 the page URL is the server's base URL plus page/turntable.
        assertEquals(server.baseUrl() + "page/turntable", StandIn.follow(home, TuiyaActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void thePageGetsARewardVideoAndItsResult() throws Exception {
        AdGameActivity game = openGame();
        fromPage(game::onShowRewardAdv);
        // A video watched to its end is answered by calling onRewardVideoResult with 'true'.
        StandIn.await("the result", () -> "javascript:window.xshbJsBrige.onRewardVideoResult('true')".equals(toldPage(game)));
        // A later video that the user closes before it ends earns nothing.
        System.setProperty("ads.closedEarly", "gdt-rv-TurnTable");
        fromPage(game::onShowRewardAdv);
        StandIn.await("the second result", () -> "javascript:window.xshbJsBrige.onRewardVideoResult('false')".equals(toldPage(game)));
    }

    private TableResultDialog prize(AdGameActivity game, long amount) throws Exception {
        String order = server.prizeOrder(user, 1, amount);
        // The JSON mirrors the page's result: prize type 1, the order the server just created, the
        // amount, turntable type 0 and the user's current coins.
        fromPage(() -> game.turntableResult("{\"prizeType\":1,\"prizeOrderId\":\"" + order + "\",\"prizeAmount\":" + amount
                + ",\"turntableType\":0,\"coin\":" + user.coins + "}"));
        TableResultDialog dialog = StandIn.dialog(TableResultDialog.class);
        // Waits for coins to equal the amount, which holds because a new user starts with 0 coins;
        // prize(game, 50) takes the balance from 0 to 50.
        StandIn.await("the prize", () -> user.coins == amount);
        return dialog;
    }

    @Test
    public void aPrizeIsCreditedAndClosingRefreshesThePage() throws Exception {
        AdGameActivity game = openGame();
        TableResultDialog dialog = prize(game, 50);
        assertEquals("+50 金币\n当前金币：50", StandIn.text(game, R.id.text_message_dialog_common));
        StandIn.click(dialog.findViewById(R.id.btn_second_dialog_common));
        // Closing with the second button pushes the new balance to the page as
        // setCoinAndTickets(50,0).
        StandIn.await("the page's coins", () -> "javascript:window.xshbJsBrige.setCoinAndTickets(50,0)".equals(toldPage(game)));
    }

    @Test
    public void aPrizeDoublesThroughAVideo() throws Exception {
        AdGameActivity game = openGame();
        TableResultDialog dialog = prize(game, 50);
        // The first button plays a video that doubles the prize: 50 becomes 100 on the server and
        // in the dialog text.
        StandIn.click(dialog.findViewById(R.id.btn_first_dialog_common));
        StandIn.await("the doubling", () -> user.coins == 100);
        StandIn.await("the doubled prize", () -> StandIn.text(game, R.id.text_message_dialog_common).equals("+100 金币\n当前金币：100"));
    }

    @Test
    public void backAsksToStayOrLeave() throws Exception {
        AdGameActivity game = openGame();
        // Back opens the exit dialog; stay keeps the game open, the page's quitGame brings the
        // dialog back, and exit finishes the activity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.click(StandIn.dialog(WebExitDialog.class).findViewById(R.id.btn_webexit_stay));
        assertFalse(game.isFinishing());
        fromPage(game::quitGame);
        StandIn.click(StandIn.dialog(WebExitDialog.class).findViewById(R.id.btn_webexit_exit));
        assertTrue(game.isFinishing());
    }
}
