/*
 * Covers the balance, withdrawal, exchange-mall and WeChat-binding screens, and changes the
 * backend's User record directly to set up each case. setUp picks the ad platform and installs a
 * package under WeChat's name so the app treats WeChat as present. openHome agrees to the
 * first-run dialog and then finds the backend user by the token the app stored. openBalance and
 * openWithdrawal chain home to BalanceDetailActivity to WithDrawalActivity. wechatAnswers plays
 * WeChat's login callback, and the binding tests then poll the backend user's openId.
 */
package com.dalvanix.redpack.timelimit.modules.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.modules.balance.activity.BalanceDetailActivity;
import com.dalvanix.redpack.timelimit.modules.balance.activity.WithDrawalActivity;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.ChangeAccountDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.WithdrawalSuccessDialog;
import com.dalvanix.redpack.timelimit.modules.exchange.activity.ExchangeActivity;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.setting.activity.SettingActivity;
import com.dalvanix.redpack.timelimit.services.model.CachedModelService;
import com.dalvanix.redpack.timelimit.standin.BackendStandIn;
import com.dalvanix.redpack.timelimit.utils.SPUtil;
import com.dalvanix.redpack.timelimit.vo.GdtAdVo;
import com.dalvanix.redpack.timelimit.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest extends AppTest {
    private HomePageActivity home;
    private BackendStandIn.User user;

    @Before
    public void setUp() throws Exception {
        // Set before home opens, so ads are requested from this platform; the "gdt-info-Balance"
        // no-fill key below matches it.
        server.adPlatformFirst = "gdt";
        // WeChat is installed on this phone.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(StandIn.application().getPackageManager()).installPackage(wechat);
    }

    private void openHome() throws Exception {
        home = StandIn.agreedHome();
        // The token is in SPUtil only after the app has logged in during agreedHome, so this
        // lookup must come after it.
        user = server.user(SPUtil.getString("token"));
    }

    private BalanceDetailActivity openBalance() throws Exception {
        StandIn.click(home.findViewById(R.id.xshb_frame_user_homePage));
        BalanceDetailActivity balance = StandIn.follow(home, BalanceDetailActivity.class);
        // Window focus is sent explicitly, so that the work the activity does on gaining focus has
        // run before a test looks at it.
        balance.onWindowFocusChanged(true);
        return balance;
    }

    private WithDrawalActivity openWithdrawal() throws Exception {
        BalanceDetailActivity balance = openBalance();
        StandIn.click(balance.findViewById(R.id.text_balancedetail_withdrawal));
        WithDrawalActivity withdrawal = StandIn.follow(balance, WithDrawalActivity.class);
        // The grid is ready once it holds three amount items.
        StandIn.await("the amounts", () -> grid(withdrawal).getChildCount() == 3);
        return withdrawal;
    }

    private static RecyclerView grid(WithDrawalActivity withdrawal) {
        return withdrawal.findViewById(R.id.xshb_rv_withdrawal);
    }

    /** The user comes back to Home, which learns that WeChat is bound. */
    private void boundOnReturn() throws Exception {
        // Resuming Home makes it fetch the user again. The wait ends once the app has saved a
        // non-empty openid.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StandIn.await("the bound WeChat", () -> !SPUtil.getString("weChat_openid").isEmpty());
    }

    /** WeChat answers the login with this auth code. */
    private static void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // A new WXEntryActivity is built for each answer, and its onResp gets an ERR_OK reply
        // carrying the code. A code with no entry in wechatCodes binds as "openid-" plus the code;
        // for example, "c2" gives "openid-c2" below.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void balanceShowsCoinsAndTicketsAndLinksOn() throws Exception {
        openHome();
        // Changed on the backend after home has loaded, so the balance screen shows 1234 only if
        // it fetches again.
        user.coins = 1234;
        user.tickets = 5;
        BalanceDetailActivity balance = openBalance();
        StandIn.await("the coins", () -> StandIn.text(balance, R.id.text_balancedetail_money).equals("1234"));
        assertEquals("5", StandIn.text(balance, R.id.text_balancedetail_ticket));
        StandIn.click(balance.findViewById(R.id.text_balancedetail_withdrawal));
        StandIn.follow(balance, WithDrawalActivity.class);
        StandIn.click(balance.findViewById(R.id.xshb_text_more_balanceDetail));
        StandIn.follow(balance, SettingActivity.class);
    }

    @Test
    public void aPreloadedAdIsShownOnceAndNotAgainOnceItsScreenHasClosed() throws Exception {
        openHome();
        BalanceDetailActivity first = openBalance();
        // The preload is complete once the cached GdtAdVo holds a view for the balance screen.
        StandIn.await("the preloaded ad", () -> CachedModelService.find(GdtAdVo.class) != null
                && ((GdtAdVo) CachedModelService.find(GdtAdVo.class)).getBalanceInformationView() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
        // From now on the network has no ad for this screen.
        System.setProperty("ads.noFill", "gdt-info-Balance");
        BalanceDetailActivity second = openBalance();
        // The second screen still shows one ad: the one taken from the cache, since the network
        // has none.
        assertEquals(1, ((FrameLayout) second.findViewById(R.id.xshb_frame_ad_balanceDetail)).getChildCount());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(second);
        BalanceDetailActivity third = openBalance();
        // Late replies get time to arrive before the empty container is checked, so the cached ad
        // counts as already used.
        StandIn.settle();
        assertEquals(0, ((FrameLayout) third.findViewById(R.id.xshb_frame_ad_balanceDetail)).getChildCount());
    }

    @Test
    public void theExchangeMallOpensInTheInAppPageFromBalanceAndHome() throws Exception {
        openHome();
        BalanceDetailActivity balance = openBalance();
        StandIn.click(balance.findViewById(R.id.text_balancedetail_exchange));
        ExchangeActivity mall = StandIn.follow(balance, ExchangeActivity.class);
        // The mall URL is the base URL plus "page/mall?uid=" and the user's uid, whether it is
        // opened from balance or from home.
        assertEquals(server.baseUrl() + "page/mall?uid=" + user.uid, mall.getIntent().getStringExtra("url"));
        StandIn.click(home.findViewById(R.id.xshb_ib_exhange_homePage));
        assertEquals(server.baseUrl() + "page/mall?uid=" + user.uid,
                StandIn.follow(home, ExchangeActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void withdrawalListsTheAmountsOnOfferAndOneIsChosen() throws Exception {
        openHome();
        // 60000 coins is enough for the first amount. Withdrawing it leaves 50000, so that amount
        // costs 10000 coins.
        user.coins = 60000;
        WithDrawalActivity withdrawal = openWithdrawal();
        assertEquals("60000", StandIn.text(withdrawal, R.id.xshb_text_ucoin_withDrawal));
        TextView first = grid(withdrawal).getChildAt(0).findViewById(R.id.text_item_choosedrawal_type);
        assertEquals("1元", first.getText().toString());
        // With nothing tapped, the first amount is already chosen and drawn in the highlight
        // colour.
        assertEquals(Color.parseColor("#FFD8342A"), first.getCurrentTextColor());
        StandIn.click(grid(withdrawal).getChildAt(1).findViewById(R.id.rl_item_choosedrawal_type));
        StandIn.await("the new choice", () -> ((TextView) grid(withdrawal).getChildAt(1).findViewById(R.id.text_item_choosedrawal_type))
                .getCurrentTextColor() == Color.parseColor("#FFD8342A"));
    }

    @Test
    public void withdrawingWithWechatBoundTakesTheCoins() throws Exception {
        server.wechatCodes.put("c1", "openid-me");
        openHome();
        user.openId = "openid-me";
        user.coins = 60000;
        // Without this step the app has no saved openid, and it would ask for a WeChat login
        // instead of withdrawing.
        boundOnReturn();
        WithDrawalActivity withdrawal = openWithdrawal();
        // No amount is tapped, so the first one is withdrawn: 60000 - 10000 = 50000.
        StandIn.click(withdrawal.findViewById(R.id.rl_withdrawal_withdrawal));
        WithdrawalSuccessDialog success = StandIn.dialog(WithdrawalSuccessDialog.class);
        // The backend has already taken the coins by the time the dialog shows.
        assertEquals(50000, user.coins);
        StandIn.click(success.findViewById(R.id.btn_item_withdrawalsuccess));
        StandIn.await("the new balance", () -> StandIn.text(withdrawal, R.id.xshb_text_ucoin_withDrawal).equals("50000"));
    }

    @Test
    public void notEnoughBalanceSendsNothing() throws Exception {
        openHome();
        user.openId = "openid-me";
        // 5000 is below the 10000 that the first amount needs, so the app stops before any request
        // is made.
        user.coins = 5000;
        boundOnReturn();
        WithDrawalActivity withdrawal = openWithdrawal();
        StandIn.click(withdrawal.findViewById(R.id.rl_withdrawal_withdrawal));
        assertEquals("余额小于提现金额，多抢几个红包吧！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("withdrawRecords/withdraw"));
    }

    @Test
    public void withdrawalLogsInWithWechatFirst() throws Exception {
        openHome();
        WithDrawalActivity withdrawal = openWithdrawal();
        // With no WeChat bound, the button shows the login label instead of the withdraw label.
        assertEquals("登录后可提现", StandIn.text(withdrawal, R.id.xshb_text_withdraw_withdraw));
        StandIn.click(withdrawal.findViewById(R.id.rl_withdrawal_withdrawal));
        wechatAnswers("c2");
        // The backend binding and the button label change at different moments, so each has its
        // own wait.
        StandIn.await("the binding", () -> "openid-c2".equals(user.openId));
        StandIn.await("the withdraw button", () -> StandIn.text(withdrawal, R.id.xshb_text_withdraw_withdraw).equals("提现至微信"));
    }

    @Test
    public void homesLoginPanelBindsWechatAndRefreshesHome() throws Exception {
        openHome();
        StandIn.click(home.findViewById(R.id.xshb_rl_coupleMessage_homePage));
        wechatAnswers("c3");
        StandIn.await("the binding", () -> "openid-c3".equals(user.openId));
        StandIn.await("the withdraw link", () -> home.findViewById(R.id.xshb_text_withdraw_homePage).isShown());
        // Once WeChat is bound, the login panel is hidden and the withdraw link shows in its
        // place.
        assertFalse(home.findViewById(R.id.xshb_rl_coupleMessage_homePage).isShown());
    }

    @Test
    public void aWechatHeldByAnotherUserSwitchesToThatAccount() throws Exception {
        // Another user already holds the openid that code "c4" gives, so binding it raises
        // ChangeAccountDialog instead of binding this user.
        BackendStandIn.User other = server.newUser();
        other.openId = "openid-c4";
        openHome();
        StandIn.click(home.findViewById(R.id.xshb_rl_coupleMessage_homePage));
        wechatAnswers("c4");
        StandIn.click(StandIn.dialog(ChangeAccountDialog.class).findViewById(R.id.btn_first_dialog_common));
        StandIn.await("the switch", () -> SPUtil.getString("token").equals(other.token));
        // After the switch, the first user is left unbound.
        assertNull(user.openId);
    }
}
