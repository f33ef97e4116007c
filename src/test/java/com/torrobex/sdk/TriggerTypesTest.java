/*
 * Checks how TriggerMap.parse turns a campaign's triggers JSON into handler objects, and what
 * those handlers send once fired. The JSON is keyed by campaign id or the "*" wildcard, then by
 * event name, and getResponse returns one handler per event type. One test fires each parsed
 * response through the SDK's ad events and counts the hits on the test server. The same test then
 * shows an HTML interstitial whose redirecting click hands its link to an ACTION_VIEW intent. Two
 * smaller tests cover parsing under a Turkish default locale and a campaign whose responses fail
 * to parse.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.card.HtmlAdView;
import ad.queue.AdData;
import analytics.events.EventType;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;
import app.trigger.TriggerMap;
import com.in2wow.sdk.triggerresponse.handlers.CommonHandler;
import com.in2wow.sdk.triggerresponse.handlers.CustomHandler;
import com.in2wow.sdk.triggerresponse.handlers.InstallHandler;
import com.in2wow.sdk.triggerresponse.handlers.RedirectHandler;
import com.in2wow.sdk.triggerresponse.handlers.ThirdPartyTrackingHanlder;
import display.layout.media.ActivityHandlers.StandardActivityHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Click-through rules: each trigger type a campaign's triggers JSON names, through TriggerMap to
 * its handler and on to the stand-in's tracking hits, and an HTML ad's link opened in the browser
 * when its click redirects (the in-app browser otherwise: InterstitialAdTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerTypesTest {
    /**
     * A new fixture is built in setUp and stopped in tearDown, so each test starts with its own
     * server and SDK.
     */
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
    public void triggerNamesParseOnATurkishPhone() throws Exception {
        Locale locale = Locale.getDefault();
        // Under a Turkish default locale, String.toUpperCase and toLowerCase map the letter i to
        // different dotted or dotless forms, so any locale-dependent matching of "click" against
        // EventType.CLICK would fail here.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            TriggerMap triggers = TriggerMap.parse(new JSONObject("{\"*\":{\"click\":{\"url\":\"http://t.example/click\"}}}"));
            assertTrue(triggers.getResponse("*", EventType.CLICK) instanceof CommonHandler);
        } finally {
            // Restored in finally so the Turkish locale does not leak into later tests, even when
            // the assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void eachTriggerTypeEndsWhereItShould() throws Exception {
        String track = fixture.server.url("/track/t/");
        // The third-party trackers are listed with offset 2000 before offset 0, so the hit check
        // below must not depend on list order.
        TriggerMap triggers = TriggerMap.parse(new JSONObject("{\"*\":{"
                + "\"click\":{\"type\":\"redirect\",\"url\":\"" + track + "landing\",\"redirect\":true},"
                + "\"impression\":{\"url\":\"" + track + "imp\"},"
                + "\"start\":{\"type\":\"install\",\"url\":\"" + track + "store\"},"
                + "\"complete\":{\"type\":\"custom\",\"name\":\"reward\",\"url\":\"" + track + "custom\"},"
                + "\"first_quartile\":{\"type\":\"third_party_tracking\",\"url\":\"" + track + "3p\",\"trackers\":["
                + "{\"url\":\"" + track + "3p/late\",\"offset\":2000},{\"url\":\"" + track + "3p/early\",\"offset\":0}]},"
                + "\"midpoint\":{\"type\":\"bogus\",\"url\":\"" + track + "bogus\"},"
                + "\"third_quartile\":{\"type\":\"common\"}}}"));
        assertTrue(triggers.getResponse("*", EventType.CLICK) instanceof RedirectHandler);
        // The redirect flag is read from the click's JSON; the HTML ad below carries the same flag
        // on its click.
        assertTrue(triggers.getResponse("*", EventType.CLICK).redirect);
        assertTrue(triggers.getResponse("*", EventType.IMPRESSION) instanceof CommonHandler);
        assertTrue(triggers.getResponse("*", EventType.START) instanceof InstallHandler);
        assertEquals("reward", triggers.getResponse("*", EventType.COMPLETE).name);
        assertTrue(triggers.getResponse("*", EventType.COMPLETE) instanceof CustomHandler);
        assertTrue(triggers.getResponse("*", EventType.FIRST_QUARTILE) instanceof ThirdPartyTrackingHanlder);
        // An unknown type and a response with nothing to send are dropped; playback events the
        // JSON leaves out get the SDK's own (named, not sent).
        assertNull(triggers.getResponse("*", EventType.MIDPOINT));
        assertNull(triggers.getResponse("*", EventType.THIRD_QUARTILE));
        assertEquals("mute", triggers.getResponse("*", EventType.MUTE).getUrl());

        // Each fired as the SDK's event handler fires an ad event's response.
        for (EventType event : new EventType[]{EventType.CLICK, EventType.IMPRESSION, EventType.START,
                EventType.COMPLETE, EventType.FIRST_QUARTILE, EventType.MUTE}) {
            Bundle b = new Bundle();
            // The response travels as a Parcelable in a Bundle under the key "response", the form
            // in which notifyTrigger is given it here.
            b.putParcelable("response", triggers.getResponse("*", event));
            fixture.sdk.adController.adEvents.notifyTrigger(b);
        }
        // Six responses give seven hits: one each for click, impression, start and complete, and
        // three for the third-party response (its own url plus both trackers). MUTE adds none
        // under /track/t/, since its url is just "mute".
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/t/").size() == 7));
        List<String> paths = new ArrayList<>();
        for (adserver.AdServer.Hit hit : fixture.server.hits("/track/t/")) {
            paths.add(hit.path);
        }
        // Only membership is checked, not order, since each hit comes from a separate request.
        for (String path : new String[]{"landing", "imp", "store", "custom", "3p", "3p/early", "3p/late"}) {
            assertTrue(paths.toString(), paths.contains("/track/t/" + path));
        }

        // An HTML ad whose click redirects opens its link in the browser, not in the SDK's page.
        JSONObject json = new JSONObject("{\"id\":12,\"campaign_id\":\"c12\",\"creative_id\":\"cr12\",\"format\":\"SPLASH2_WEBVIEW\","
                + "\"groups\":[\"full\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<a href='x'>Play now</a>\"}},"
                + "\"triggers\":{\"*\":{\"click\":{\"type\":\"redirect\",\"redirect\":true,\"url\":\"" + track + "landing\"}}}}");
        // The campaign's status is already READY in its JSON.
        fixture.serveOnly(AdData.fromJson(json));
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        InterstitialAd ad = new InterstitialAd(app, "level_end");
        ad.setAdListener(new InterstitialAdTest.Recorder(events));
        ad.loadAd(3000);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        ad.show();
        // show() only records an activity intent, which Robolectric does not launch, so the test
        // builds InterstitialAdActivity from that intent and runs it through setup.
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The ad view is reached through the activity's delegate, its StandardActivityHandler and
        // that handler's request.
        HtmlAdView view = (HtmlAdView) ((StandardActivityHandler) activity.delegate.handler).request.adView;
        WebViewClient client = shadowOf(view.webView).getWebViewClient();
        // Robolectric's WebView loads no page, so the page-finished callback is called by hand and
        // the main looper idled for a second to run whatever it posts.
        client.onPageFinished(view.webView, "about:blank");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // true means the SDK claimed the navigation instead of letting the web view follow the
        // link.
        assertTrue(client.shouldOverrideUrlLoading(view.webView, "http://advertiser.example/page"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://advertiser.example/page", opened.getDataString());
        // Two hits on landing: one from the click response fired in the loop above and one from
        // this click's redirect trigger.
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/t/landing").size() == 2));
    }

    @Test
    public void aClipWhoseResponsesFailToParseLeavesTheOthers() throws Exception {
        // The wildcard's click is no object, so the wildcard's responses fail to parse.
        TriggerMap triggers = TriggerMap.parse(new JSONObject("{\"*\":{\"click\":\"x\"},"
                + "\"c1\":{\"impression\":{\"url\":\"http://t.example/imp\"}}}"));
        // c1's impression still parses to a CommonHandler, so one campaign's bad response does not
        // stop the others from parsing.
        assertTrue(triggers.getResponse("c1", EventType.IMPRESSION) instanceof CommonHandler);
    }
}
