/*
 * Loads an interstitial for "level_end" through InterstitialAd from the application context.
 * show() only records an activity start, so the test builds InterstitialAdActivity from that
 * intent. It then reaches the HTML card inside that activity to finish its page and follow a link,
 * and calls close(). Recorder turns the listener callbacks into strings, and each step polls that
 * list and the server hits.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import ad.card.HtmlAdView;
import display.layout.media.ActivityHandlers.StandardActivityHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: an interstitial loaded, shown in the SDK's activity (impression to the listener and its
 * tracker), clicked through (landing page hit, in-app browser) and closed, from InterstitialAd.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Rebuilt before each test and stopped after it.
     */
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
    public void loadsShowsAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InterstitialAd ad = new InterstitialAd(app, "level_end");
        ad.setAdListener(new Recorder(events));
        // Loads with a 3000 ms timeout, then the test waits for "loaded" in the log.
        ad.loadAd(3000);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        assertEquals("c7", ad.getCampaignId());

        ad.show();
        // Robolectric records the start instead of launching, so the test must build the activity
        // from this intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("level_end", started.getStringExtra("PLACEMENT"));
        // setup() takes the activity through create, start and resume, which is what shows the ad
        // and logs displayed and impression.
        ActivityController<InterstitialAdActivity> activity =
                Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("displayed")));
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("impression")));
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/track/imp").isEmpty()));

        // The page is loaded, and its link is followed.
        HtmlAdView view = (HtmlAdView) ((StandardActivityHandler) activity.get().delegate.handler).request.adView;
        WebViewClient client = shadowOf(view.webView).getWebViewClient();
        // Calls onPageFinished directly, since the shadow web view loads no page; the second of
        // looper time then lets the page-loaded handling run.
        client.onPageFinished(view.webView, "about:blank");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Any URL the page tries to load counts as a click: the client consumes it, hits the
        // landing page and opens it in WebViewActivity.
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "x"));
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("clicked")));
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/landing").isEmpty()));
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ad.close();
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("dismissed")));
        // Closing from the ad object finishes the SDK's activity as well as logging the dismissal.
        assertTrue(activity.get().isFinishing());
    }

    /**
     * Logs only the callbacks the test checks; errors carry their code so failures show them.
     */
    static class Recorder implements InterstitialAd.InterstitialAdListener {
        final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void onAdLoaded(Ad ad) { events.add("loaded"); }
        public void onAdClicked(Ad ad) { events.add("clicked"); }
        public void onAdImpression(Ad ad) { events.add("impression"); }
        public void onAdMute(Ad ad) { }
        public void onAdUnmute(Ad ad) { }
        public void onInterstitialDismissed(Ad ad) { events.add("dismissed"); }
        public void onInterstitialDisplayed(Ad ad) { events.add("displayed"); }
        public void onVideoEnd(Ad ad) { }
        public void onError(Ad ad, AdError error) { events.add("error " + error.getErrorCode()); }
        public void onVideoProgress(Ad ad, int progress, int total) { }
        public void onVideoStart(Ad ad) { }
    }
}
