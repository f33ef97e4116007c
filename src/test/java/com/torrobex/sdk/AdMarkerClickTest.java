package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import display.layout.DisplayAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Job: the ad marker (ad icon) of a shown card opens the config's marker page in the SDK's browser
 * (WebViewActivity), whose buttons reload the page, go forward and close it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMarkerClickTest {
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void adMarkerOpensTheBrowser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_top");
        info.setTimeout(3000);
        DisplayAd ad = new DisplayAd(host, new HashMap<String, Object>(), info);
        List<String> events = new ArrayList<>();
        ad.setAdListener(new __AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onError(AdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdClicked() { }
            public void onAdImpression() { }
            public void onAdMute() { }
            public void onAdUnmute() { }
            public void onAdDismiss() { }
            public void onVideoStart() { }
            public void onVideoEnd() { }
            public void onVideoProgress(int position, int duration) { }
        });
        ad.loadAd(false, -1, info);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        FrameLayout slot = new FrameLayout(host);
        host.setContentView(slot);
        slot.addView(ad.getAdView(host));

        // The card's ad icon opens the config's ad marker page in the SDK's browser.
        ad.adView.topRightIcon.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(fixture.server.url("/marker"), shadowOf(browser.browser.webView).getLastLoadedUrl());

        // The browser's bar above the page: reload, forward, close.
        ViewGroup page = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) page.getChildAt(0);
        bar.getChildAt(0).performClick();
        assertEquals(1, shadowOf(browser.browser.webView).getReloadInvocations());
        // Back from a followed link returns to the marker page, and forward goes to the link again.
        // (Robolectric's WebView keeps no history of its own.)
        shadowOf(browser.browser.webView).pushEntryToHistory(fixture.server.url("/marker"));
        shadowOf(browser.browser.webView).pushEntryToHistory("http://advertiser.example/more");
        browser.onBackPressed();
        assertEquals(1, shadowOf(browser.browser.webView).getGoBackInvocations());
        bar.getChildAt(1).performClick();
        assertEquals(1, shadowOf(browser.browser.webView).getGoForwardInvocations());
        assertFalse(browser.isFinishing());
        bar.getChildAt(2).performClick();
        assertTrue(browser.isFinishing());
    }
}
