package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import display.layout.DisplayAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job: a display (stream) ad loaded from DisplayAd for the feed placement, its card view shown in
 * the host's layout (impression to the listener and its tracker) and clicked through (landing hit).
 * The host's ADEventListener, set on the SDK controller, hears the same impression and click (ad
 * id, click URL) on the controller's executor.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayAdTest {
    AdSdkFixture fixture;
    final List<String> events = new ArrayList<>();
    final List<String> heard = new CopyOnWriteArrayList<>();
    // The controller holds the host's listener weakly.
    final ADEventListener hostListener = new ADEventListener() {
        public void onAdClick(String adId, String url) { heard.add("click " + adId + " " + url); }
        public void onAdImpression(String adId) { heard.add("impression " + adId); }
    };

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void loadsShowsAndClicks() throws Exception {
        fixture.sdk.eventListener = new WeakReference<>(hostListener);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_top");
        info.setTimeout(3000);
        DisplayAd ad = new DisplayAd(host, new HashMap<String, Object>(), info);
        ad.setAdListener(new __AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onError(AdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdImpression() { events.add("impression"); }
            public void onAdMute() { }
            public void onAdUnmute() { }
            public void onAdDismiss() { }
            public void onVideoStart() { }
            public void onVideoEnd() { }
            public void onVideoProgress(int position, int duration) { }
        });
        ad.loadAd(false, -1, info);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        assertEquals("c8", ad.getCampaignId());

        View view = ad.getAdView(host);
        assertNotNull(view);
        FrameLayout slot = new FrameLayout(host);
        host.setContentView(slot);
        slot.addView(view);
        // Asking again keeps the shown view (and its player) rather than building another.
        assertTrue(ad.isReady());
        assertSame(view, ad.getAdView(host));
        ad.play();
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("impression")));
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/track/card").isEmpty()));
        assertTrue(AdSdkFixture.idleUntil(() -> heard.contains("impression 8")));

        ad.adView.clickListener.onClick(view);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("clicked")));
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/landing").isEmpty()));
        assertTrue(heard.toString(), AdSdkFixture.idleUntil(() -> heard.contains("click 8 " + fixture.server.url("/landing"))));
    }
}
