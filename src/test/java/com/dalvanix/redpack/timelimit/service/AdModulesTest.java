/*
 * Loads information ads and reward videos through the AdService module services named ToutiaoAd
 * and Ad, which run on the ad SDK stubs, all hosted by one IllegalUserActivity. loadInformation
 * and loadVideo ask the service for a slot built by AdSlotUtils and keep whatever the onAdLoad
 * callback delivers. The tests then wait for it, attach listeners and render. The events list
 * records listener callbacks in order, so the video tests can check the exact sequence and the
 * click test can tell which ad's listener fired.
 */
package com.dalvanix.redpack.timelimit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvanix.redpack.timelimit.AppTest;
import com.dalvanix.redpack.timelimit.StandIn;
import com.dalvanix.redpack.timelimit.base.Callback1;
import com.dalvanix.redpack.timelimit.modules.gdt_ad.adapter.GdtAdInformationCall;
import com.dalvanix.redpack.timelimit.modules.illegal.activity.IllegalUserActivity;
import com.dalvanix.redpack.timelimit.modules.permission.PermissionActivity;
import com.dalvanix.redpack.timelimit.modules.toutiao_ad.call.TtAdInformationCall;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.information.AdInformationSource;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoInteractionListener;
import com.dalvanix.redpack.timelimit.service.ad.rewardvideo.AdRewardVideoSource;
import com.dalvanix.redpack.timelimit.services.module.ModuleServices;
import com.dalvanix.redpack.timelimit.utils.AdSlotUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdModulesTest extends AppTest {
    private Activity activity;
    /**
     * Filled by the listeners of one test; JUnit makes a new instance for each test, so every test
     * starts with it empty.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(IllegalUserActivity.class).setup().get();
    }

    private List<AdInformationSource> loadInformation(String module, String codeId) throws Exception {
        List<AdInformationSource> loaded = new ArrayList<>();
        AdService adService = ModuleServices.moduleService(module, AdService.class);
        // The callback fills the list later, so the caller waits on it instead of reading it at
        // once.
        adService.loadInformationAd(activity, AdSlotUtils.getAdInformationSlot(300, codeId))
                .onAdLoad(new Callback1<List<AdInformationSource>>() {
                    @Override
                    public void execute(List<AdInformationSource> sources) {
                        loaded.addAll(sources);
                    }
                });
        StandIn.await("the information ad", () -> !loaded.isEmpty());
        return loaded;
    }

    @Test
    public void pangleInformationAdRendersItsView() throws Exception {
        // The ToutiaoAd module yields Pangle sources; the cast fails if the first source is of
        // another kind.
        TtAdInformationCall.TTAdInformationSource source = (TtAdInformationCall.TTAdInformationSource) loadInformation("ToutiaoAd", "tt-info").get(0);
        View[] rendered = new View[1];
        source.setInteractionListener(new AdInformationInteractionListener() {
            @Override
            public void onRenderSuccess(String tag, View view, float width, float height) {
                rendered[0] = view;
            }
        });
        // Rendering is what delivers the view, through onRenderSuccess, so the test must wait
        // before placing it.
        source.getInformation().render();
        StandIn.await("the render", () -> rendered[0] != null);
        FrameLayout container = new FrameLayout(activity);
        container.addView(rendered[0]);
        // addView would throw if the rendered view already had a parent.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void gdtInformationAdGivesAViewForTheContainer() throws Exception {
        GdtAdInformationCall.GdtAdInformationSource source = (GdtAdInformationCall.GdtAdInformationSource) loadInformation("Ad", "gdt-info").get(0);
        FrameLayout container = new FrameLayout(activity);
        // The view is added before rendering and must still be in the container afterwards, so
        // getInformationView gives the same view on each call.
        container.addView(source.getInformationView());
        source.getInformationView().render();
        StandIn.await("the render", () -> true);
        assertSame(container, source.getInformationView().getParent());
    }

    @Test
    public void aClickOnAnEarlierGdtInformationAdReachesItsOwnListener() throws Exception {
        List<AdInformationSource> ads = loadInformation("Ad", "gdt-info-1");
        // Two separate loads, so the sources come from two ad requests, each given its own
        // listener below.
        ads.addAll(loadInformation("Ad", "gdt-info-2"));
        for (int i = 0; i < ads.size(); i++) {
            final String name = "ad" + i;
            // Each listener records its ad's index, for example ad0 for the first loaded source.
            ads.get(i).setInteractionListener(new AdInformationInteractionListener() {
                @Override
                public void onAdClicked(String platform, View view, int type) {
                    events.add(name);
                }
            });
        }
        ((GdtAdInformationCall.GdtAdInformationSource) ads.get(0)).getInformationView().performClick();
        // Only ad0 fires, so setting the later ad's listener did not replace the earlier one's.
        assertEquals(Arrays.asList("ad0"), events);
    }

    private AdRewardVideoSource[] loadVideo(String module, String platform) {
        // Filled later by onAdLoad; play waits for it. For platform gdt the slot's code id is
        // gdt-rv.
        AdRewardVideoSource[] loaded = new AdRewardVideoSource[1];
        ((AdService) ModuleServices.moduleService(module, AdService.class))
                .loadRewardVideoAd(activity, AdSlotUtils.getAdRewardVideoSlotSimple(platform, platform + "-rv"))
                .onAdLoad(new Callback1<AdRewardVideoSource>() {
                    @Override
                    public void execute(AdRewardVideoSource source) {
                        loaded[0] = source;
                    }
                });
        return loaded;
    }

    private void play(AdRewardVideoSource[] loaded) throws Exception {
        StandIn.await("the video to load", () -> loaded[0] != null);
        loaded[0].setAdRewardVideoInteractionListener(new AdRewardVideoInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                events.add("reward");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        }).render(activity);
        StandIn.await("the video", () -> events.contains("close"));
        // The full order is required: show, then complete, then reward, then close, with no
        // repeats.
        assertEquals(Arrays.asList("show", "complete", "reward", "close"), events);
    }

    @Test
    public void gdtRewardVideoPlaysShowCompleteRewardClose() throws Exception {
        play(loadVideo("Ad", "gdt"));
    }

    @Test
    public void pangleRewardVideoPassesThePermissionScreenFirst() throws Exception {
        AdRewardVideoSource[] loaded = loadVideo("ToutiaoAd", "toutiao");
        // The four permissions are granted before the permission screen checks them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.await("the permission screen", () -> true);
        // The Pangle load has not delivered a source yet; it comes only after the permission
        // screen.
        assertTrue(loaded[0] == null);
        PermissionActivity permissions = StandIn.follow(activity, PermissionActivity.class);
        // With the permissions granted the screen is already finishing, and after it the video
        // loads and plays as for gdt.
        assertTrue(permissions.isFinishing());
        play(loaded);
    }
}
