/*
 * Tests Home under Robolectric: the coin balance, the tips, the buttons and the three red-packet
 * cells (ready, counting, locked). It also covers opening, doubling, speeding up and unlocking
 * packets, the first-run declaration, logging in again after the account is used elsewhere, and
 * the back-key rating and exit flow. Most tests open Home with openHome, read RecyclerView cells
 * by index and tap through dialogs found by StandIn.dialog. Server-side state is read with user(),
 * which looks up the record for whatever token is saved at that moment. A system property naming a
 * gdt ad code changes how that video behaves, and toast checks go through toasted because some
 * toasts use a custom view.
 */
package com.dalvanix.redpack.timelimit.modules.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.ChangeAccountDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.DeclarationDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenRedbagDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.RedenvelopeResultDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.ScoreDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.SpeedRedpackDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.UnlockRedpackDialog;
import com.dalvanix.redpack.timelimit.modules.exchange.activity.ExchangeActivity;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.permission.PermissionActivity;
import com.dalvanix.redpack.timelimit.standin.BackendStandIn;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppTest {
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server.adPlatformFirst = "gdt";
    }

    /**
     * Looks the user up on each call by the saved token, so after a new login it returns the new
     * account's record.
     */
    private BackendStandIn.User user() {
        return server.user(SPUtil.getString("token"));
    }

    /** Opens Home and agrees to the first-run declaration. */
    private void openHome() throws Exception {
        home = StandIn.agreedHome();
    }

    private View cell(int index) {
        // getChildAt reads attached child views, so the index is the view's place in the list on
        // screen, not an adapter position.
        return ((RecyclerView) home.findViewById(R.id.rv_homepage)).getChildAt(index);
    }

    private String cellText(int index) {
        // Each cell is itself a TextView whose text begins with its state or its countdown.
        return ((TextView) cell(index)).getText().toString();
    }

    private RedenvelopeResultDialog openReadyPacket() throws Exception {
        // Cell 0 is the ready packet: tapping it opens OpenRedbagDialog, and that dialog's open
        // button leads to the result dialog.
        StandIn.click(cell(0));
        StandIn.click(StandIn.dialog(OpenRedbagDialog.class).findViewById(R.id.iv_item_redbag_open));
        return StandIn.dialog(RedenvelopeResultDialog.class);
    }

    /** Whether a toast with this text was shown. */
    private boolean toasted(String text) {
        // Toasts built with a custom view are matched on their text_item_speedsuccess view; all
        // other toasts fall back to ShadowToast.showedToast.
        for (Toast toast : shadowOf(home.getApplication()).getShownToasts()) {
            // A toast may have no view at all, hence the null check before the lookup.
            View view = toast.getView() == null ? null : toast.getView().findViewById(R.id.text_item_speedsuccess);
            if (view != null && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    @Test
    public void homeShowsCoinsTipsButtonsAndCountingRedPackets() throws Exception {
        server.buttons.remove("duiba_btn");
        openHome();
        assertEquals("0", StandIn.text(home, R.id.xshb_text_cash_homePage));
        assertEquals(3, ((ViewFlipper) home.findViewById(R.id.xshb_vf_homePage)).getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.xshb_ib_exhange_homePage).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.xshb_btn_sign_homePage).getVisibility());
        assertTrue(cellText(0).startsWith("可领取"));
        assertTrue(cellText(2).startsWith("未解锁"));
        String before = cellText(1);
        assertTrue(before.startsWith("00:09:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, cellText(1));
    }

    @Test
    public void openingAReadyPacketPaysItsCoins() throws Exception {
        openHome();
        RedenvelopeResultDialog result = openReadyPacket();
        // The result shows a gain of 100 and a balance of 100, matching the server's record.
        assertEquals("+100 金币\n当前金币：100", StandIn.text(home, R.id.text_message_dialog_common));
        assertEquals(100, user().coins);
        StandIn.click(result.findViewById(R.id.btn_second_dialog_common));
        // Closing with the second button refreshes Home's balance and restarts cell 0's countdown.
        StandIn.await("the new coins", () -> StandIn.text(home, R.id.xshb_text_cash_homePage).equals("100"));
        StandIn.await("the packet to count again", () -> cellText(0).startsWith("00:"));
    }

    @Test
    public void everyNthOpenPlaysAVideoFirst() throws Exception {
        server.videoInterval = "1";
        server.appMode = 0;
        openHome();
        StandIn.click(cell(0));
        OpenRedbagDialog open = StandIn.dialog(OpenRedbagDialog.class);
        StandIn.click(open.findViewById(R.id.iv_item_redbag_open));
        assertFalse(server.requests().contains("redPack/getRedPack"));
        StandIn.click(open.findViewById(R.id.iv_item_redbag_open));
        StandIn.dialog(RedenvelopeResultDialog.class);
        assertEquals(100, user().coins);
    }

    @Test
    public void aVideoTheFirstPlatformCannotFillComesFromTheOtherUnderOneSpinner() throws Exception {
        // ads.noFill names the gdt code for red-packet videos, so the video has to come from the
        // other platform.
        System.setProperty("ads.noFill", "gdt-rv-Redpack");
        server.videoInterval = "1";
        server.appMode = 0;
        openHome();
        // The permissions are granted before the tap; the tap still starts PermissionActivity,
        // which the test follows.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(cell(0));
        OpenRedbagDialog open = StandIn.dialog(OpenRedbagDialog.class);
        StandIn.click(open.findViewById(R.id.iv_item_redbag_open));
        StandIn.follow(home, PermissionActivity.class);
        // Passes only once no ProgressDialog is showing, so no loading spinner may stay open after
        // the video.
        StandIn.await("the video to play and no spinner to stay", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        StandIn.click(open.findViewById(R.id.iv_item_redbag_open));
        StandIn.dialog(RedenvelopeResultDialog.class);
    }

    @Test
    public void theResultDoublesThroughItsVideo() throws Exception {
        openHome();
        RedenvelopeResultDialog result = openReadyPacket();
        // Doubling takes 100 to 200 on the server and in the message, and the double button is
        // then disabled.
        StandIn.click(result.findViewById(R.id.btn_first_dialog_common));
        StandIn.await("the doubling", () -> user().coins == 200);
        StandIn.await("the doubled result", () -> StandIn.text(home, R.id.text_message_dialog_common).equals("+200 金币\n当前金币：200"));
        assertFalse(result.findViewById(R.id.btn_first_dialog_common).isEnabled());
    }

    @Test
    public void speedingUpShortensTheWait() throws Exception {
        openHome();
        // Cell 1's wait starts under ten minutes (00:09:xx). A five-minute speed-up leaves between
        // four and five minutes, so the server's openAt falls 4 to 5 minutes ahead and the minute
        // label reads 04 or 05, depending on the seconds.
        StandIn.click(cell(1));
        SpeedRedpackDialog speed = StandIn.dialog(SpeedRedpackDialog.class);
        StandIn.click(speed.findViewById(R.id.fl_speed_video));
        StandIn.await("the speed-up", () -> toasted("成功加速5分钟!"));
        long remain = user().redpacks.get(1).openAt - System.currentTimeMillis();
        assertTrue(remain > 4 * 60_000 && remain <= 5 * 60_000);
        assertTrue(StandIn.text(home, R.id.tv_speed_minute).equals("04") || StandIn.text(home, R.id.tv_speed_minute).equals("05"));
    }

    @Test
    public void aSpeedUpThatFinishesTheWaitSaysThePacketIsReady() throws Exception {
        // A 20-minute speed-up, 1,200,000 ms, is longer than cell 1's wait of under ten minutes,
        // so it ends the wait and the ready toast shows instead.
        server.speedUp = 20 * 60_000;
        openHome();
        StandIn.click(cell(1));
        StandIn.click(StandIn.dialog(SpeedRedpackDialog.class).findViewById(R.id.fl_speed_video));
        StandIn.await("the ready message", () -> toasted("红包可领取!"));
    }

    @Test
    public void aLockedPacketUnlocksThroughAVideo() throws Exception {
        openHome();
        // The first unlock video succeeds, clearing the server's lock flag and showing cell 2 as
        // ready.
        StandIn.click(cell(2));
        StandIn.click(StandIn.dialog(UnlockRedpackDialog.class).findViewById(R.id.rl_lock_unlock_redpack));
        StandIn.await("the unlock", () -> toasted("解锁成功"));
        assertFalse(user().redpacks.get(2).locked);
        StandIn.await("the unlocked packet", () -> cellText(2).startsWith("可领取"));

        // The packet is locked again; this time the user closes the video before it ends.
        user().redpacks.get(2).locked = true;
        // Resuming Home makes it reload the packets, so the cell shows the lock that was set
        // directly on the server.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StandIn.await("the locked packet", () -> cellText(2).startsWith("未解锁"));
        System.setProperty("ads.closedEarly", "gdt-rv-Unlock");
        StandIn.click(cell(2));
        StandIn.click(StandIn.dialog(UnlockRedpackDialog.class).findViewById(R.id.rl_lock_unlock_redpack));
        // Each video asks for its own reward order, so a count of two means the second video has
        // started. After that, the packet stays locked and redPack/unlock was sent only for the
        // first video.
        StandIn.await("the second video", () -> Collections.frequency(server.requests(), "user2/getRVAdOrder/3") == 2);
        // Lets the rest of the closed-early path run before the lock is checked.
        StandIn.settle();
        assertTrue(user().redpacks.get(2).locked);
        assertEquals(1, Collections.frequency(server.requests(), "redPack/unlock"));
    }

    @Test
    public void agreeingToTheDeclarationIsRecorded() throws Exception {
        // StandIn.home opens Home without agreeing, so the declaration is showing and the server
        // has no agreement yet.
        home = StandIn.home();
        assertFalse(user().agreedProtocol);
        StandIn.click(StandIn.dialog(DeclarationDialog.class).findViewById(R.id.btn_first_dialog_common));
        StandIn.await("the agreement", () -> user().agreedProtocol);
    }

    @Test
    public void theDeclarationShowsAgainWhenHomeClosedBeforeAgreeing() throws Exception {
        home = StandIn.home();
        DeclarationDialog first = StandIn.dialog(DeclarationDialog.class);
        // Destroying Home before agreeing dismisses its dialog; the next Home must show a fresh
        // declaration, not the old instance.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        assertFalse(first.isShowing());
        home = StandIn.home();
        assertNotSame(first, StandIn.dialog(DeclarationDialog.class));
    }

    @Test
    public void agreeingOnThePrivacyPageCountsAsAgreeing() throws Exception {
        home = StandIn.home();
        DeclarationDialog declaration = StandIn.dialog(DeclarationDialog.class);
        // The third button opens the privacy page in ExchangeActivity. Its agree text records the
        // agreement, closes the declaration and finishes the page.
        StandIn.click(declaration.findViewById(R.id.btn_third_dialog_common));
        ExchangeActivity page = StandIn.follow(home, ExchangeActivity.class);
        assertEquals("隐私协议", page.getIntent().getStringExtra("comeType"));
        StandIn.click(findText(page, "同意"));
        StandIn.await("the agreement", () -> user().agreedProtocol);
        assertFalse(declaration.isShowing());
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the first view in the activity's window whose text contains the given text; throws
     * IndexOutOfBoundsException when no view does.
     */
    private static View findText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void exitingFromTheDeclarationLeavesTheApp() throws Exception {
        home = StandIn.home();
        DeclarationDialog declaration = StandIn.dialog(DeclarationDialog.class);
        // The tap on the second button runs inside StandIn.exits, which must report that the app
        // left; Home is then finishing.
        assertTrue(StandIn.exits(() -> {
            StandIn.click(declaration.findViewById(R.id.btn_second_dialog_common));
            return null;
        }));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aUserLoggedInElsewhereLogsInAgainAndHomeReopens() throws Exception {
        openHome();
        String oldToken = SPUtil.getString("token");
        // With the user marked offline on the server, opening a packet is answered with the
        // change-account dialog.
        user().offline = true;
        StandIn.click(cell(0));
        StandIn.click(StandIn.dialog(OpenRedbagDialog.class).findViewById(R.id.iv_item_redbag_open));
        // Its first button logs in again: a new Home starts, the old one finishes and the saved
        // token changes. user() then reads the new account, which is not offline.
        StandIn.click(StandIn.dialog(ChangeAccountDialog.class).findViewById(R.id.btn_first_dialog_common));
        StandIn.follow(home, HomePageActivity.class);
        assertTrue(home.isFinishing());
        assertNotEquals(oldToken, SPUtil.getString("token"));
        assertFalse(user().offline);
    }

    private void back() throws Exception {
        // Advances the main looper by 2100 ms before the key press, then passes once through
        // StandIn.await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.await("the back key", () -> true);
    }

    @Test
    public void backAsksForARatingOnceAndLikingIsCounted() throws Exception {
        openHome();
        back();
        ScoreDialog score = StandIn.dialog(ScoreDialog.class);
        StandIn.click(score.findViewById(R.id.tv_like_dialog_score));
        StandIn.await("the like event", () -> server.events.contains("score_like"));
        assertFalse(SPUtil.getBoolean("canScore"));
    }

    @Test
    public void notLikingAsksWhyAndOffersTheFeedbackPage() throws Exception {
        openHome();
        back();
        // Not liking records score_not_like and opens a second ScoreDialog whose like button reads
        // 提建议. That button opens the server's base URL plus page/feedback.
        StandIn.click(StandIn.dialog(ScoreDialog.class).findViewById(R.id.tv_cancle_dialog_score));
        StandIn.await("the not-like event", () -> server.events.contains("score_not_like"));
        ScoreDialog reason = StandIn.dialog(ScoreDialog.class);
        assertEquals("提建议", StandIn.text(home, R.id.tv_like_dialog_score));
        StandIn.click(reason.findViewById(R.id.tv_like_dialog_score));
        ExchangeActivity page = StandIn.follow(home, ExchangeActivity.class);
        assertEquals(server.baseUrl() + "page/feedback", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void backTwiceExitsWhenNoRatingIsDue() throws Exception {
        // markSwitch 0 means no rating is due, so the first back only toasts the press-again
        // message and the second back exits.
        server.markSwitch = 0;
        openHome();
        back();
        assertEquals("再按一次退出红包天天抢", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.exits(() -> {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return null;
        }));
    }
}
