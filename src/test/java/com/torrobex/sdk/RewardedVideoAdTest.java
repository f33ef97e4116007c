package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ad.card.VideoAdLayout;
import display.layout.media.ActivityHandlers.StandardActivityHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job (so far): a rewarded video loaded from RewardedVideoAd and shown in the SDK's activity as the
 * splash video layout, with its countdown in the skip corner. The reward at the countdown's end
 * is not reached yet (see the commit log).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdTest {
    AdSdkFixture fixture;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void loadsAndShowsWithItsCountdown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RewardedVideoAd ad = new RewardedVideoAd(app, "bonus");
        ad.setAdListener(new RewardedVideoAd.RewardedVideoAdListener() {
            public void onAdLoaded(Ad ad) { events.add("loaded"); }
            public void onError(Ad ad, AdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdClicked(Ad ad) { }
            public void onAdImpression(Ad ad) { events.add("impression"); }
            public void onVideoStart(Ad ad) { }
            public void onVideoProgress(Ad ad, int progress, int duration) { }
            public void onVideoEnd(Ad ad) { }
            public void onAdMute(Ad ad) { }
            public void onAdUnmute(Ad ad) { }
            public void onRewardedVideoDisplayed(Ad ad) { events.add("displayed"); }
            public void onRewardedVideoDismissed(Ad ad) { events.add("dismissed"); }
            public void onRewarded(Ad ad) { events.add("rewarded"); }
        });
        ad.loadAd(3000);
        assertTrue(AdSdkFixture.idleUntil(() -> events.contains("loaded")));

        ad.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialAdActivity> activity =
                Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
        assertTrue(AdSdkFixture.idleUntil(() -> events.contains("impression")));
        assertEquals("[loaded, displayed, impression]", events.toString());
        assertFalse(activity.get().isFinishing());
        VideoAdLayout view = (VideoAdLayout) ((StandardActivityHandler) activity.get().delegate.handler).request.adView;
        assertNotNull(view.countdownView.getParent());
    }
}
