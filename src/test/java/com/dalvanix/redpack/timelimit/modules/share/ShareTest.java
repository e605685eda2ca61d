/*
 * Drives the app's WeChat sharing, play-advert notice and dialog services under Robolectric
 * against the backend `server` from AppTest. AdGameViewModel builds each share from the backend's
 * share type. The test then catches the activity start aimed at com.tencent.mm and rebuilds the
 * SendMessageToWX.Req from its extras. The other tests reach services through ModuleServices by
 * name and judge them by backend request counts, toasts, dialog buttons and started intents. One
 * IllegalUserActivity, built before each test, hosts all of these calls.
 */
package com.dalvanix.redpack.timelimit.modules.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import com.dalvanix.redpack.timelimit.R;
import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.CeilingDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenGifDialog;
import com.dalvanix.redpack.timelimit.modules.dialog_all.dialog.OpenNoticeDialog;
import com.dalvanix.redpack.timelimit.modules.h5.repository.AdGameRepository;
import com.dalvanix.redpack.timelimit.modules.h5.viewmodel.AdGameViewModel;
import com.dalvanix.redpack.timelimit.modules.illegal.activity.IllegalUserActivity;
import com.dalvanix.redpack.timelimit.service.DialogService;
import com.dalvanix.redpack.timelimit.service.PlayAdvertService;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {
    private IllegalUserActivity activity;

    @Before
    public void setUp() throws Exception {
        // A logged-in user on a phone with WeChat, past the first-run declaration that Home shows
        // once its replies are in.
        StandIn.agreedHome();
        // Registers a package named com.tencent.mm with one signature in the shadow package
        // manager, so code that looks WeChat up as installed finds it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(StandIn.application().getPackageManager()).installPackage(wechat);
        // setup() takes the activity through create, start and resume, so it can host dialogs and
        // serve as the context for the share and service calls below.
        activity = Robolectric.buildActivity(IllegalUserActivity.class).setup().get();
    }

    /** Shares the server's share config and reads back what WeChat was handed. */
    private SendMessageToWX.Req share(int shareType, int scene) throws Exception {
        // Picks the kind of share: as the test below traces, 0 gives text, 1 a web page and 2 an
        // image.
        server.shareType = shareType;
        AdGameViewModel viewModel = new AdGameViewModel();
        viewModel.init(new AdGameRepository(activity));
        viewModel.getShareRequest(activity, scene, null);
        // A one-slot array, because the lambda can only capture effectively final locals but must
        // keep the match across polls.
        Intent[] toWechat = new Intent[1];
        StandIn.await("WeChat to be opened", () -> {
            Intent next = shadowOf(StandIn.application()).getNextStartedActivity();
            // getNextStartedActivity takes each start off the queue, so starts for other packages
            // are passed over while an earlier match is kept until the wait ends.
            toWechat[0] = next != null && next.getComponent().getPackageName().equals("com.tencent.mm") ? next : toWechat[0];
            return toWechat[0] != null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle reads the request back from the extras that the share call put in the intent.
        req.fromBundle(toWechat[0].getExtras());
        return req;
    }

    @Test
    public void sharesTextWebPagesAndPostersToChatOrMoments() throws Exception {
        // Scene 0 is sent to a chat (WXSceneSession), while scene 2 below goes to Moments
        // (WXSceneTimeline).
        SendMessageToWX.Req text = share(0, 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        assertEquals("我在红包天天抢领红包，一起来抢吧！", ((WXTextObject) text.message.mediaObject).text);

        SendMessageToWX.Req page = share(1, 2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        // Only the prefix of the backend's invite page is checked, so anything may follow it in
        // the URL.
        assertTrue(((WXWebpageObject) page.message.mediaObject).webpageUrl.startsWith(server.baseUrl() + "page/invite"));

        SendMessageToWX.Req poster = share(2, 0);
        assertTrue(((WXImageObject) poster.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void thePlayAdvertNoticeIsShownOnceAndAskedAgainAfterAnEmptyReply() throws Exception {
        PlayAdvertService playAdvert = ModuleServices.moduleService("PlayAdvert", PlayAdvertService.class);
        // An empty notice first; the test then checks that the service asks again instead of
        // keeping the empty answer.
        server.playAdNotice = "";
        playAdvert.getPlayAdvert(activity);
        StandIn.await("the empty reply", () -> Collections.frequency(server.requests(), "adBoard/play-ad") == 1);
        server.playAdNotice = "看完视频，金币翻倍";
        playAdvert.getPlayAdvert(activity);
        StandIn.await("the notice", () -> "看完视频，金币翻倍".equals(ShadowToast.getTextOfLatestToast()));
        // A third call after a non-empty notice has been shown; the count of 2 below shows that it
        // sent no further request.
        playAdvert.getPlayAdvert(activity);
        StandIn.await("a moment", () -> true);
        assertEquals(2, Collections.frequency(server.requests(), "adBoard/play-ad"));
    }

    @Test
    public void theCeilingNoticeAndOpeningDialogsShowAndReportBack() throws Exception {
        DialogService dialogs = ModuleServices.moduleService("Dialog", DialogService.class);
        List<String> reported = new ArrayList<>();
        Callback1<String> report = reported::add;
        // With both flags true, the reported list shows that the second button reports share and
        // the third reports rotarl.
        dialogs.showCeiling(activity, true, true, report);
        StandIn.click(StandIn.dialog(CeilingDialog.class).findViewById(R.id.btn_second_dialog_common));
        dialogs.showCeiling(activity, true, true, report);
        StandIn.click(StandIn.dialog(CeilingDialog.class).findViewById(R.id.btn_third_dialog_common));
        // With both flags false the second button is hidden, and the first button reports open.
        dialogs.showCeiling(activity, false, false, report);
        assertFalse(StandIn.dialog(CeilingDialog.class).findViewById(R.id.btn_second_dialog_common).isShown());
        StandIn.click(StandIn.dialog(CeilingDialog.class).findViewById(R.id.btn_first_dialog_common));
        assertEquals(java.util.Arrays.asList("share", "rotarl", "open"), reported);

        dialogs.showOpenNoticeDialog(activity);
        StandIn.click(StandIn.dialog(OpenNoticeDialog.class).findViewById(R.id.btn_first_dialog_common));
        // The open-notice dialog's first button must open the notification settings page for this
        // app, named by the package extra.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        dialogs.showOpenGifDialog(activity);
        assertTrue(StandIn.dialog(OpenGifDialog.class).isShowing());
    }
}
