/*
 * Checks audience targeting. Setup replaces campaign c7 in the full-screen group with c11, which
 * is READY and targeted to the tag interest:sports. It then waits until the serving strategy holds
 * c11. The test checks that canRequestAd allows level_end only when the request carries that tag,
 * either in its own targeting or through tags set on the whole SDK. A real InterstitialAd load is
 * then expected to serve c11.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ad.mediation.AdRepository;
import ad.queue.AdData;
import display.layout.sdk.manager.AdController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job: audience targeting. A campaign targeted to a tag is served for its placement only to a
 * request carrying that tag, from the request's own targeting or from the audience tags the host
 * set on the SDK; hasAdAvailable and canRequestAd answer accordingly.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetingTest {
    AdSdkFixture fixture;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
        // c11, targeted to fans of sports, takes c7's place in the full-screen group.
        AdRepository repository = fixture.sdk.adController.dataStore;
        // Works on a copy of the repository's list, then installs the edited list with setAdList.
        List<AdData> campaigns = new ArrayList<>(repository.adList);
        campaigns.removeIf(ad -> ad.campaignId.equals("c7"));
        campaigns.add(AdData.fromJson(new JSONObject("{\"id\":11,\"campaign_id\":\"c11\",\"creative_id\":\"cr11\","
                + "\"format\":\"SPLASH2_WEBVIEW\",\"groups\":[\"full\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"audience_targeting\":{\"tags\":[\"interest:sports\"]},"
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<b>Match day</b>\"}}}")));
        AdRepository.setAdList(repository, campaigns);
        // The result of idleUntil is not asserted here; the test's own checks fail if c11 never
        // reaches serving.
        AdSdkFixture.idleUntil(() -> fixture.sdk.preloadManager.servingStrategy.ads.stream().anyMatch(ad -> ad.campaignId.equals("c11")));
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Builds a level_end request; a null interest leaves it with no targeting at all.
     */
    static RequestInfo levelEnd(String interest) {
        RequestInfo info = new RequestInfo();
        info.setPlacement("level_end");
        if (interest != null) {
            CETargeting value = new CETargeting();
            value.equal(interest);
            info.addTargeting("interest", value);
        }
        return info;
    }

    @Test
    public void targetedCampaignReachesOnlyItsAudience() throws Exception {
        AdController sdk = fixture.sdk;
        // hasAdAvailable takes no request, and here it is true even though the untargeted request
        // on the next line is refused.
        assertTrue(sdk.hasAdAvailable());
        assertFalse(sdk.canRequestAd(levelEnd(null)));
        assertFalse(sdk.canRequestAd(levelEnd("music")));
        assertTrue(sdk.canRequestAd(levelEnd("sports")));

        // Tags set on the SDK make a request with no targeting of its own pass the tag check.
        sdk.setAudienceTags(Collections.singletonList("interest:sports"));
        assertTrue(sdk.canRequestAd(levelEnd(null)));
        InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication(), "level_end");
        ad.setAdListener(new InterstitialAdTest.Recorder(events));
        ad.loadAd(3000);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        // c11 is the only full-group campaign left after setup, so it is the one served.
        assertEquals("c11", ad.getCampaignId());
    }
}
