package com.torrobex.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adserver.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: a host's preload of several placements goes out as one "preload" report per placement,
 * each with that request's own audience tags, through the file queue to the tracking_config
 * endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadReportTest {
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** The props of the placement's preload report that reached the endpoint. */
    JSONObject preloadReport(String placement) throws Exception {
        for (AdServer.Hit hit : fixture.server.hits("/events")) {
            JSONArray events = new JSONObject(hit.body).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                if ("preload".equals(event.getString("type"))
                        && placement.equals(event.getJSONObject("props").optString("placement"))) {
                    return event.getJSONObject("props");
                }
            }
        }
        return null;
    }

    @Test
    public void eachPreloadIsReportedWithItsOwnAudienceTags() throws Exception {
        RequestInfo levelEnd = new RequestInfo();
        levelEnd.setPlacement("level_end");
        CETargeting sports = new CETargeting();
        sports.equal("sports");
        levelEnd.addTargeting("interest", sports);
        RequestInfo feed = new RequestInfo();
        feed.setPlacement("feed_top");
        fixture.sdk.preloadAds(new RequestInfo[] {levelEnd, feed}, 0);
        // The reporter flushes its queue on a timer of tracking_config.flush_interval (1 s).
        assertTrue(AdSdkFixture.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return preloadReport("feed_top") != null;
        }));
        assertTrue(preloadReport("level_end").getJSONArray("audience_tags").toString().contains("interest:sports"));
        assertFalse(preloadReport("feed_top").optString("audience_tags").contains("interest:sports"));
    }
}
