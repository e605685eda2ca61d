/*
 * Exercises the daily sign-in calendar reached from the home page, against the backend `server`.
 * Its per-user record holds the day in the cycle, one state per day, the signed-day count and the
 * coin balance. Each test sets that record with cycle and opens SignActivity from the home button.
 * It then checks what the calendar, the success dialog and the backend show after signing,
 * doubling through a video, or making up a missed day. The system property ads.closedEarly names a
 * video that closes before its end, for the cases that must pay nothing.
 */
package com.dalvanix.redpack.timelimit.modules.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.modules.balance.activity.WithDrawalActivity;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.SignSuccessDialog;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.sign.activity.SignActivity;
import com.dalvanix.redpack.timelimit.standin.BackendStandIn;
import com.dalvanix.redpack.timelimit.utils.ProgressDialog;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SignTest extends AppTest {
    private HomePageActivity home;
    private BackendStandIn.User user;

    @Before
    public void setUp() throws Exception {
        // Ads come from the gdt network first, so doubling videos load without the permission
        // screen.
        server.adPlatformFirst = "gdt";
        home = StandIn.agreedHome();
        // The backend's record for the token that the logged-in home page stored, so tests can set
        // and read it directly.
        user = server.user(SPUtil.getString("token"));
    }

    /** The user is on day today of the cycle, with these days behind (1 signed, 0 not). */
    private void cycle(int today, int... days) {
        user.signToday = today;
        // Example: cycle(3, 1, 0, 1, 1) sets days 0 to 3 to 1, 0, 1, 1 and adds 3 to signCount,
        // which the calendar shows as 累计签到3天; the count is added to, not reset.
        for (int day = 0; day < days.length; day++) {
            user.signDays[day] = days[day];
            user.signCount += days[day] == 0 ? 0 : 1;
        }
    }

    private SignActivity openSign() throws Exception {
        StandIn.click(home.findViewById(R.id.xshb_btn_sign_homePage));
        SignActivity sign = StandIn.follow(home, SignActivity.class);
        // Opening the page sends user2/getSignInfo; waiting for it keeps later checks from reading
        // the calendar before it has been asked for.
        StandIn.await("the calendar", () -> server.requests().contains("user2/getSignInfo"));
        return sign;
    }

    private int visibility(SignActivity sign, String name) {
        // Calendar cells are looked up by resource name, such as xshb_text_sign2_sign, instead of
        // through R.id.
        return sign.findViewById(sign.getResources().getIdentifier(name, "id", sign.getPackageName())).getVisibility();
    }

    @Test
    public void theCalendarShowsEachDayAndTheButtonForToday() throws Exception {
        cycle(3, 1, 0, 1, 1);
        SignActivity sign = openSign();
        StandIn.await("the days", () -> StandIn.text(sign, R.id.xshb_text_sign_day).equals("累计签到3天"));
        // Day 1 was signed, so its sign label is GONE, while missed day 2 keeps its space but is
        // INVISIBLE; day 5 shows its reward of 50.
        assertEquals(View.GONE, visibility(sign, "xshb_text_sign1_sign"));
        assertEquals(View.INVISIBLE, visibility(sign, "xshb_text_sign2_sign"));
        assertEquals("50", StandIn.text(sign, R.id.xshb_text_sign5_sign));
        assertEquals(View.VISIBLE, visibility(sign, "xshb_iv_top_sign7_sign"));
        // A missed day lies behind today, so the main button offers a make-up (立即补签) instead of
        // today's sign-in.
        assertEquals("立即补签", StandIn.text(sign, R.id.xshb_text_beginSign_sign));
        StandIn.await("the coins", () -> StandIn.text(sign, R.id.xshb_text_ucoin_sign).equals("0"));

        // Resuming the home page must show its red dot for this record.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StandIn.await("the red dot", () -> home.findViewById(R.id.xshb_iv_redCircle_homePage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void signingInTodayPaysItsCoins() throws Exception {
        // With the record untouched, opening the page signs today at once, and the dialog's +10
        // has already been paid by the backend.
        SignActivity sign = openSign();
        SignSuccessDialog dialog = StandIn.dialog(SignSuccessDialog.class);
        assertEquals("签到成功", StandIn.text(sign, R.id.xshb_text_signSuccess_dialog_signSuccess));
        assertEquals("+10", StandIn.text(sign, R.id.xshb_text_cash_dialog_signSuccess));
        assertEquals(10, user.coins);
        StandIn.click(dialog.findViewById(R.id.xshb_text_get_dialog_signSuccess));
        // The dialog's get button refreshes the calendar: today is signed but not doubled, so the
        // button offers 立即翻倍 and the count is 1.
        StandIn.await("the calendar to refresh", () -> StandIn.text(sign, R.id.xshb_text_beginSign_sign).equals("立即翻倍"));
        assertEquals("累计签到1天", StandIn.text(sign, R.id.xshb_text_sign_day));
    }

    @Test
    public void theSuccessDialogDoublesThroughAVideo() throws Exception {
        SignActivity sign = openSign();
        SignSuccessDialog dialog = StandIn.dialog(SignSuccessDialog.class);
        StandIn.click(dialog.findViewById(R.id.xshb_ll_double_dialog_signSuccess));
        // The double row plays a video; the backend pays a second 10, the dialog shows +20 and the
        // row is disabled so the reward cannot be doubled twice.
        StandIn.await("the doubling", () -> user.coins == 20);
        StandIn.await("the doubled dialog", () -> StandIn.text(sign, R.id.xshb_text_cash_dialog_signSuccess).equals("+20"));
        assertFalse(dialog.findViewById(R.id.xshb_ll_double_dialog_signSuccess).isEnabled());
    }

    /** Waits for this many video orders, then for the video to have played. */
    private void videos(int count) throws Exception {
        // The count is matched exactly, so the wait ends only while exactly count orders have been
        // made.
        StandIn.await("the video", () -> Collections.frequency(server.requests(), "user2/getRVAdOrder/0") == count);
        StandIn.settle();
    }

    private static boolean spinner() {
        // True while any shown ProgressDialog is still on screen, which catches a loading spinner
        // left open after a video.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDoublingVideoClosedEarlyPaysNothingAndLeavesNoSpinner() throws Exception {
        // Names gdt-rv-Sign as a video that closes before its end.
        System.setProperty("ads.closedEarly", "gdt-rv-Sign");
        SignActivity sign = openSign();
        View twice = StandIn.dialog(SignSuccessDialog.class).findViewById(R.id.xshb_ll_double_dialog_signSuccess);
        StandIn.click(twice);
        // One video order after the first click; because the early close paid nothing, the second
        // click below must order another.
        videos(1);
        // The next video is loaded now, from the network the config names first (no permission screen).
        StandIn.click(twice);
        videos(2);
        // After two early-closed videos, no spinner is left, no page has opened and the coins are
        // still the 10 paid for signing.
        assertFalse(spinner());
        assertNull(shadowOf(sign).peekNextStartedActivity());
        assertEquals(10, user.coins);
    }

    @Test
    public void theSignButtonDoublesTodayWhenSignedButNotDoubled() throws Exception {
        // Today is day 0 and already signed, with 10 coins paid, so the main button offers
        // doubling.
        cycle(0, 1);
        user.coins = 10;
        SignActivity sign = openSign();
        StandIn.await("the double button", () -> StandIn.text(sign, R.id.xshb_text_beginSign_sign).equals("立即翻倍"));
        StandIn.click(sign.findViewById(R.id.xshb_ll_beginSign_sign));
        StandIn.await("the doubling", () -> user.coins == 20);
        // The backend marks day 0 as 3 once today's reward has been doubled.
        assertEquals(3, user.signDays[0]);
        StandIn.await("the doubled dialog", () -> StandIn.text(sign, R.id.xshb_text_beginSign_dialog_signSuccess).equals("奖励已翻倍"));
    }

    @Test
    public void aMissedDayIsMadeUpThroughAVideo() throws Exception {
        // Day 1 was missed between signed days 0 and 2, and today is day 2.
        cycle(2, 1, 0, 1);
        SignActivity sign = openSign();
        StandIn.await("the make-up button", () -> StandIn.text(sign, R.id.xshb_text_beginSign_sign).equals("立即补签"));
        StandIn.click(sign.findViewById(R.id.xshb_ll_beginSign_sign));
        StandIn.await("the make-up", () -> user.signDays[1] == 1);
        // Only day 1 changes; days 3 to 6 of the seven-day cycle stay 0.
        assertArrayEquals(new int[]{1, 1, 1, 0, 0, 0, 0}, user.signDays);
        StandIn.await("the make-up dialog", () -> StandIn.text(sign, R.id.xshb_text_signSuccess_dialog_signSuccess).equals("补签成功"));
    }

    @Test
    public void eachMadeUpDayNeedsAVideoWatchedToTheEnd() throws Exception {
        // Days 1 and 2 are both missed; the first make-up fills day 2, the later one.
        cycle(3, 1, 0, 0, 1);
        SignActivity sign = openSign();
        StandIn.await("the make-up button", () -> StandIn.text(sign, R.id.xshb_text_beginSign_sign).equals("立即补签"));
        StandIn.click(sign.findViewById(R.id.xshb_ll_beginSign_sign));
        StandIn.await("the make-up", () -> user.signDays[2] == 1);
        // The make-up dialog's double row is clicked here; only the next make-up is checked.
        StandIn.click(StandIn.dialog(SignSuccessDialog.class).findViewById(R.id.xshb_ll_double_dialog_signSuccess));
        StandIn.await("the make-up button", () -> StandIn.text(sign, R.id.xshb_text_beginSign_sign).equals("立即补签"));
        System.setProperty("ads.closedEarly", "gdt-rv-Sign");
        StandIn.click(sign.findViewById(R.id.xshb_ll_beginSign_sign));
        // Two video orders in all so far; the second, closed early, must not fill day 1.
        videos(2);
        assertEquals(0, user.signDays[1]);
        // user2/lackSignIn was sent once, for day 2 only.
        assertEquals(1, Collections.frequency(server.requests(), "user2/lackSignIn"));
        assertFalse(spinner());
    }

    @Test
    public void theCoinsRowOpensWithdrawal() throws Exception {
        cycle(0, 1);
        SignActivity sign = openSign();
        StandIn.click(sign.findViewById(R.id.xshb_ll_ucoin_sign));
        // follow is the only check: the coins row must start the withdrawal page.
        StandIn.follow(sign, WithDrawalActivity.class);
    }
}
