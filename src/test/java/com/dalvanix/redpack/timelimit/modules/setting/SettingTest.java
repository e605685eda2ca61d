/*
 * Tests Settings and the update popup under Robolectric: the version shown, downloading and
 * installing a newer version, and a failed download. It also covers dismissing the popup at
 * startup, the in-app pages for feedback, agreement and privacy, and logging out. openSettings
 * reaches Settings from Home through the balance page and waits for the version check. updatePopup
 * goes on from there to the popup for a newer version, which the server offers when latestVersion
 * is set before Settings opens.
 */
package com.dalvanix.redpack.timelimit.modules.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.modules.balance.activity.BalanceDetailActivity;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.UpLoadDialog;
import com.dalvanix.redpack.timelimit.modules.exchange.activity.ExchangeActivity;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.modules.main.activity.MainActivity;
import com.dalvanix.redpack.timelimit.modules.permission.PermissionActivity;
import com.dalvanix.redpack.timelimit.modules.setting.activity.SettingActivity;
import com.dalvanix.redpack.timelimit.standin.BackendStandIn;
import com.dalvanix.redpack.timelimit.utils.AppUpdateUtil;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server.adPlatformFirst = "gdt";
    }

    private void openHome() throws Exception {
        home = StandIn.agreedHome();
    }

    /**
     * Home's user frame opens the balance page, whose more link opens Settings; the check-type
     * label stays empty until the version check answers, hence the wait.
     */
    private SettingActivity openSettings() throws Exception {
        StandIn.click(home.findViewById(R.id.xshb_frame_user_homePage));
        BalanceDetailActivity balance = StandIn.follow(home, BalanceDetailActivity.class);
        StandIn.click(balance.findViewById(R.id.xshb_text_more_balanceDetail));
        SettingActivity settings = StandIn.follow(balance, SettingActivity.class);
        StandIn.await("the version check", () -> !StandIn.text(settings, R.id.text_aboutus_checktype).isEmpty());
        return settings;
    }

    @Test
    public void settingsShowTheVersionAndThatItIsTheLatest() throws Exception {
        openHome();
        SettingActivity settings = openSettings();
        assertEquals("当前版本：1.0.0", StandIn.text(settings, R.id.text_aboutus_version));
        assertEquals("当前为最新版本", StandIn.text(settings, R.id.text_aboutus_checktype));
        // With no newer version the update row is disabled.
        assertFalse(settings.findViewById(R.id.rl_aboutus_checkupdate).isEnabled());
    }

    /** Settings' update row, once it says there is a new version, opens the update popup. */
    private UpLoadDialog updatePopup(SettingActivity settings) throws Exception {
        StandIn.await("the new version", () -> StandIn.text(settings, R.id.text_aboutus_checktype).equals("检测到新版本"));
        // The permissions are granted before the tap; the tap still starts PermissionActivity, and
        // the popup that follows asks about version 1.2.0.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(settings.findViewById(R.id.rl_aboutus_checkupdate));
        StandIn.follow(settings, PermissionActivity.class);
        UpLoadDialog popup = StandIn.dialog(UpLoadDialog.class);
        assertEquals("是否更新到1.2.0版本？", StandIn.text(settings, R.id.text_itemupdate_version));
        return popup;
    }

    @Test
    public void aNewVersionDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        openHome();
        server.latestVersion = "1.2.0";
        SettingActivity settings = openSettings();
        // Starting the download must post a progress notification and then start an ACTION_VIEW
        // for the package-archive type.
        StandIn.click(updatePopup(settings).findViewById(R.id.btn_itemupdate));

        NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        StandIn.await("the progress notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        StandIn.await("the installer", () -> {
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is kept in the app's own storage, where no other app can replace it.
        File apk = new File(new File(settings.getFilesDir(), "update"), install.getData().getLastPathSegment());
        // The file in files/update named by the install URI's last segment must hold 64 * 1024 =
        // 65,536 bytes.
        assertEquals(64 * 1024, apk.length());
    }

    @Test
    public void aDownloadThatCannotBeWrittenSaysSo() throws Exception {
        openHome();
        server.latestVersion = "1.2.0";
        SettingActivity settings = openSettings();
        // A file stands where the download folder goes, so the package cannot be written.
        assertTrue(new File(settings.getFilesDir(), "update").createNewFile());
        StandIn.click(updatePopup(settings).findViewById(R.id.btn_itemupdate));
        // The failure is reported as a toast, and AppUpdateUtil.isUpdate is false afterwards.
        StandIn.await("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUpdateUtil.isUpdate);
    }

    @Test
    public void closingTheStartupPopupGoesOnToLogin() throws Exception {
        server.latestVersion = "1.2.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpLoadDialog popup = StandIn.dialog(UpLoadDialog.class);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_itemupdate_close).getVisibility());
        assertFalse(server.requests().contains("login/login"));
        StandIn.click(popup.findViewById(R.id.iv_itemupdate_close));
        StandIn.follow(main, HomePageActivity.class);
        assertTrue(server.requests().contains("login/login"));
    }

    @Test
    public void backOnTheStartupPopupGoesOnToLoginButNotWhenForced() throws Exception {
        server.latestVersion = "1.2.0";
        server.forcedUpdate = 1;
        Robolectric.buildActivity(MainActivity.class).setup();
        UpLoadDialog forced = StandIn.dialog(UpLoadDialog.class);
        forced.onBackPressed();
        StandIn.dialog(UpLoadDialog.class);
        assertFalse(server.requests().contains("login/login"));

        server.forcedUpdate = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The forced popup is still up: wait for the new launch's own popup.
        StandIn.await("the new popup", () -> ShadowDialog.getLatestDialog() != forced);
        StandIn.dialog(UpLoadDialog.class).onBackPressed();
        StandIn.follow(main, HomePageActivity.class);
    }

    @Test
    public void feedbackAgreementAndPrivacyOpenInTheInAppPage() throws Exception {
        openHome();
        SettingActivity settings = openSettings();
        // Rows and expected comeType titles are paired by index; each click must open
        // ExchangeActivity with the matching title.
        int[] rows = {R.id.tv_aboutus_feedback, R.id.tv_aggrement_setting, R.id.tv_declaration_setting};
        String[] titles = {"反馈", "用户协议", "隐私协议"};
        for (int i = 0; i < rows.length; i++) {
            StandIn.click(settings.findViewById(rows[i]));
            assertEquals(titles[i], StandIn.follow(settings, ExchangeActivity.class).getIntent().getStringExtra("comeType"));
        }
    }

    @Test
    public void loggingOutStartsAsANewUser() throws Exception {
        openHome();
        // The exit row is invisible while no openid is bound.
        assertEquals(View.INVISIBLE, openSettings().findViewById(R.id.tv_exit_setting).getVisibility());
        BackendStandIn.User before = server.user(SPUtil.getString("token"));
        before.openId = "openid-me";
        // Setting an openId on the server and resuming Home makes Home store weChat_openid, after
        // which Settings shows the exit row.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StandIn.await("the bound WeChat", () -> !SPUtil.getString("weChat_openid").isEmpty());
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_exit_setting).getVisibility());
        // A server error on the login is told, and Home stays.
        server.failing.add("login/login");
        StandIn.click(settings.findViewById(R.id.tv_exit_setting));
        // The failed login shows CommonSecurity.errMsg as a toast.
        StandIn.await("the error", () -> CommonSecurity.errMsg.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
        server.failing.clear();
        // With failures cleared, exit logs in as a new user: a new Home starts, the old one
        // finishes, the token changes and the saved openid is emptied.
        StandIn.click(settings.findViewById(R.id.tv_exit_setting));
        StandIn.follow(settings, HomePageActivity.class);
        assertTrue(home.isFinishing());
        assertNotEquals(before.token, SPUtil.getString("token"));
        assertEquals("", SPUtil.getString("weChat_openid"));
    }
}
