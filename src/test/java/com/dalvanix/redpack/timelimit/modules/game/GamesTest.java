/*
 * Tests the app wall and the egg-game list. Both open apps that are already installed and send the
 * others to download and install. setUp installs a package with a launcher activity, so the app
 * can open it, and then goes to home after agreeing to the first-run dialog. The wall is reached
 * by the home button. The egg list is reached through the GameList module service, and its game
 * page's startApp and downLoadApp are called directly. The text() helper finds buttons by their
 * label, so the tests tap what a user would see.
 */
package com.dalvanix.redpack.timelimit.modules.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.constant.CommonSecurity;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.ChangeAccountDialog;
import com.dalvanix.redpack.timelimit.modules.game.activity.EggActivity;
import com.dalvanix.redpack.timelimit.modules.game.activity.GameListActivity;
import com.dalvanix.redpack.timelimit.modules.h5.activity.EggGameActivity;
import com.dalvanix.redpack.timelimit.modules.hall.activity.HomePageActivity;
import com.dalvanix.redpack.timelimit.service.GameListService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTest {
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        // Both settings are placed on the backend before agreedHome below launches the app.
        server.adPlatformFirst = "gdt";
        server.appMode = 0;
        // A browser, its package name in capitals, is already on this phone.
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.UCMobile";
        shadowOf(StandIn.application().getPackageManager()).installPackage(browser);
        // An activity with a MAIN/LAUNCHER filter is registered, because a launch-intent lookup
        // for the package finds one only when it exists.
        ComponentName launcher = new ComponentName("com.UCMobile", "com.UCMobile.Main");
        shadowOf(StandIn.application().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(StandIn.application().getPackageManager()).addIntentFilterForActivity(launcher, launcherFilter());
        home = StandIn.agreedHome();
    }

    private static IntentFilter launcherFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    private static View text(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches labels that contain the text, ignoring case, and the first
        // match wins.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns null when nothing matches, so awaits can poll until the list has loaded.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void aServerErrorOnLoggingInAgainFromTheAppWallIsTold() throws Exception {
        // The user is marked offline, so opening the wall asks to log in again, and that login is
        // set to fail.
        server.user(SPUtil.getString("token")).offline = true;
        server.failing.add("login/login");
        StandIn.click(home.findViewById(R.id.xshb_ib_downGame_homePage));
        StandIn.follow(home, GameListActivity.class);
        StandIn.click(StandIn.dialog(ChangeAccountDialog.class).findViewById(R.id.btn_first_dialog_common));
        // The toast must carry the app's shared error message.
        StandIn.await("the error", () -> CommonSecurity.errMsg.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAppWallOpensInstalledAppsAndDownloadsTheOthers() throws Exception {
        // The entry names a package installed in setUp, so its button opens the app; the wall's
        // other games are not installed and offer a download.
        server.appWall.add(new String[]{"UC浏览器", "搜索即得200金币", "com.UCMobile"});
        StandIn.click(home.findViewById(R.id.xshb_ib_downGame_homePage));
        GameListActivity wall = StandIn.follow(home, GameListActivity.class);
        StandIn.await("the apps", () -> text(wall, "开心消消乐") != null);
        StandIn.click(text(wall, "打开"));
        // Opening goes to the launcher activity registered in setUp.
        assertEquals("com.UCMobile.Main", shadowOf(wall).getNextStartedActivity().getComponent().getClassName());

        TextView download = (TextView) text(wall, "下载");
        StandIn.click(download);
        // The download is finished once the app starts a VIEW intent, which is the installer.
        StandIn.await("the installer", () -> {
            Intent next = shadowOf(wall).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        assertEquals("application/vnd.android.package-archive", shadowOf(wall).getNextStartedActivity().getType());
        // After the download, the same button's label changes to the install label.
        assertEquals("安装", download.getText().toString());
        assertTrue(server.events.contains("appWall_download"));
    }

    @Test
    public void theEggGamesListOpensAGameThatDownloadsAndOpensApps() throws Exception {
        ((GameListService) ModuleServices.moduleService("GameList", GameListService.class)).toEddGameActivity(home);
        EggActivity eggs = StandIn.follow(home, EggActivity.class);
        StandIn.await("the games", () -> text(eggs, "砸金蛋") != null);
        StandIn.click(text(eggs, "开始玩"));
        EggGameActivity game = StandIn.follow(eggs, EggGameActivity.class);
        // The page URL is built from the server's base URL.
        assertTrue(game.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "page/egg"));

        // The call runs off the main thread and is joined. The test then waits on the looper, so a
        // start posted to the main thread is still seen.
        Thread page = new Thread(() -> game.startApp("com.UCMobile"));
        page.start();
        page.join();
        StandIn.await("the app to open", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals("com.UCMobile.Main", shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Called on the main thread, with a URL served by the backend. The wait ends when the
        // installer's VIEW intent appears.
        game.downLoadApp("treasure.apk", server.baseUrl() + "download/treasure.apk");
        StandIn.await("the installer", () -> {
            Intent next = shadowOf(game).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
    }
}
