/*
 * Checks ad preview. The fixture starts with a prefetch config of depth 1 and image prefetch on
 * both WIFI and CELLULAR. The test publishes a preview campaign at /preview and posts a
 * TASK_ADPREVIEW bundle for ad id 3 to the controller's event bus. It then waits for the ready
 * toast and checks the preview request's query. After the serving strategy holds p3 as ready, an
 * interstitial load for "level_end" is expected to return p3.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.manager.EventBus;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: ad preview. The preview of an ad (TASK_ADPREVIEW) fetches it from the preview endpoint,
 * lifts its limits (here its audience targeting), prefetches it, tells the tester it is ready and
 * then serves it for its placement.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPreviewServeTest {
    AdSdkFixture fixture;
    /**
     * Filled by the Recorder listener; its contents also serve as the failure message.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This change is applied to the served config before the SDK starts, so the first config
        // read already has it.
        fixture = new AdSdkFixture(config -> config.put("prefetch_config", new JSONObject(
                "{\"default_group_policy\":{\"name\":\"default\",\"policies\":[{\"depth\":1}]},\"foreground_fetch_policies\":"
                + "[{\"name\":\"WIFI\",\"value\":[\"image\"]},{\"name\":\"CELLULAR\",\"value\":[\"image\"]}]}")));
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void previewedAdIsServed() throws Exception {
        // The preview is in group "full", the same group as the "level_end" placement, and carries
        // audience targeting that the preview has to lift.
        fixture.server.put("/preview", "application/json", "{\"id\":3,\"campaign_id\":\"p3\",\"creative_id\":\"cr3\","
                + "\"format\":\"SPLASH2_WEBVIEW\",\"groups\":[\"full\"],\"audience_targeting\":{\"tags\":[\"interest:sports\"]},"
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<b>Preview</b>\"}}}");
        Bundle preview = new Bundle();
        // The event type travels as the enum's ordinal, and adid matches the id 3 in the served
        // JSON.
        preview.putInt("type", EventBus.Event.TASK_ADPREVIEW.ordinal());
        preview.putInt("adid", 3);
        fixture.sdk.adController.bus.onEvent(preview);
        assertTrue(AdSdkFixture.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Open Splash for preview is ready. Please use back button to exit and reenter", ShadowToast.getTextOfLatestToast());
        // The request's query is expected to carry the adid from the bundle, a level of -1 and the
        // local crystal id.
        assertEquals("adid=3&level=-1&crystal_id=local-crystal-id", fixture.server.hits("/preview").get(0).query);

        // A load before the serving holds the ready preview is answered at once with no ad.
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.sdk.preloadManager.servingStrategy.ads.stream()
                .anyMatch(a -> "p3".equals(a.getCampaignId()) && a.isReady())));
        // "level_end" also holds the fixture's c7 in group "full", so the expected campaign id
        // shows that the preview was the ad served.
        InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication(), "level_end");
        ad.setAdListener(new InterstitialAdTest.Recorder(events));
        ad.loadAd(3000);
        boolean loaded = AdSdkFixture.idleUntil(() -> events.contains("loaded"));
        assertTrue(events.toString(), loaded);
        assertEquals("p3", ad.getCampaignId());
    }
}
