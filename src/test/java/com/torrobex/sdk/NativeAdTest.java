/*
 * Loads a native ad through AdSession for "feed_native", with the listener wrapped in an
 * AdListenerAdapter. The test lays out a MediaView and a button, attaches the session to the media
 * view, and registers the button as the call-to-action. It then makes the window visible to get
 * the impression, checks the resized bounds, and taps the button to get the click and the landing
 * hit.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import display.layout.AdListenerAdapter;
import display.layout.AdSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job: a native ad loaded from AdSession for the native placement, shown in the host's MediaView
 * (impression to the listener and its tracker), resized, and clicked through on the host's
 * registered call-to-action (landing hit).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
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
    public void loadsShowsAndClicks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_native");
        info.setTimeout(3000);
        AdSession ad = new AdSession(host, info);
        // The adapter is assigned to the session's listener field, not passed to a setter, and it
        // relays the session's events to the anonymous listener.
        ad.listener = new AdListenerAdapter(ad, new __AdListener() {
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
        // Starts the load; success shows up as "loaded" in the log.
        ad.reload(false, -1, info);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        assertEquals("c11", ad.getCampaignId());

        LinearLayout card = new LinearLayout(host);
        NativeAd.MediaView media = new NativeAd.MediaView(host);
        Button action = new Button(host);
        card.addView(media);
        card.addView(action);
        host.setContentView(card);
        // The media view is bound to the session before registerViews, so the image is in place
        // when the card is tracked.
        media.setNativeAd(ad);
        // Only the registered button is a click target here.
        ad.registerViews(card, Collections.singletonList(action));
        // The window manager shows the host's window (under Robolectric app windows stay hidden).
        host.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("impression")));
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/track/native").isEmpty()));
        // Resized to a width, the 640x360 image keeps its aspect.
        assertTrue(media.info.resizeToWidth(320));
        // 640x360 scaled to a width of 320 gives a height of 360 * 320 / 640 = 180.
        assertEquals(new Rect(0, 0, 320, 180), ad.getSize());

        // A down at time 0 and an up at time 10, both at (5, 5) inside the button, form one tap;
        // the click is expected only after the up.
        action.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        action.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("clicked")));
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/landing").isEmpty()));
    }
}
