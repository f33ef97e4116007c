package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.mediation.RepoDbHelper;
import app.advertising.AdManager;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.InterstitialAd;
import com.torrobex.sdk.RequestInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a provider's unit resolved through a VAST action. Once the provider is READY, a preload of
 * the placement asks for the unit; the ADTAG provider's script answers the
 * unit's resolveUnit with an HTTP VAST GET to the stand-in; the SDK fetches and parses the VAST,
 * the script emits the ad it makes of it (AD), the unit's resolution completes, the prefetch
 * downloads its video and cover, and the placement then serves the video campaign.
 */
@RunWith(RobolectricTestRunner.class)
public class VastUnitResolveTest extends AdServerTestBase {
    static final String VAST = "<VAST version=\"3.0\"><Ad id=\"v5\"><InLine><AdSystem>stand-in</AdSystem>"
            + "<AdTitle>Spot</AdTitle><Impression>%1$s/track/imp</Impression><Creatives><Creative id=\"cr5\">"
            + "<Linear><Duration>00:00:10</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">%1$s/track/start</Tracking></TrackingEvents><MediaFiles>"
            + "<MediaFile type=\"video/mp4\" bitrate=\"500\" width=\"640\" height=\"360\">%1$s/creative/v5.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives>"
            + "<Extensions><Extension type=\"cover\">%1$s/creative/v5.jpg</Extension></Extensions></InLine></Ad></VAST>";

    final List<String> events = new ArrayList<>();

    @Test
    public void vastUnitBecomesAServedVideoCampaign() throws Exception {
        serveConfig("{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]}", "\"image\",\"video\"");
        server.put("/source/local-crystal-id", "application/json", "{\"updated_time\":5,\"app\":{},\"inventories\":[],"
                + "\"units\":[{\"unit_id\":51,\"provider_id\":5,\"weights\":[1],\"props\":{},"
                + "\"placement_groups\":[\"full\"],\"asset_types\":[\"video\",\"image\"]}],"
                + "\"providers\":[{\"provider_id\":5,\"name\":\"vast\",\"type\":\"ADTAG\",\"updated_time\":5,"
                + "\"url\":\"" + server.url("/script/5.js") + "\",\"props\":{\"tag_url\":\"" + server.url("/vast/5") + "\"}}]}");
        server.put("/script/5.js", "application/javascript",
                "function getAdUnits(p) {\n"
                + "  invokeFunction('emit', {type: 'READY'});\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n"
                + "function resolveUnit(p) {\n"
                + "  var url = invokeFunction('getProviderProperty', {key: 'tag_url'}).value;\n"
                + "  return {retValue: {action: 'HTTP', method: 'GET', type: 'VAST', url: url, callback: 'onVast', ext: p.ext}};\n"
                + "}\n"
                + "function onVast(r) {\n"
                + "  if (r.result.value == 'OK') {\n"
                + "    var c = r.data.creative, m = c.assets[0];\n"
                + "    invokeFunction('emit', {type: 'AD', ext: r.ext, ads: [{id: 5, campaign_id: 'vast-' + r.data.ad_id,\n"
                + "      creative_id: c.id, format: 'SPLASH2_VIDEO_VAST', groups: [r.ext.placement_group], assets: {\n"
                + "        video: {type: 'video', url: m.url, size: -1, width: m.width, height: m.height, duration: c.duration, updated_time: 1},\n"
                + "        cover: {type: 'image', url: r.data.extensions.extension[0].content, size: -1, width: m.width, height: m.height, updated_time: 1}}}]});\n"
                + "  }\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n");
        server.put("/vast/5", "application/xml", String.format(VAST, server.baseUrl()));
        server.put("/creative/v5.mp4", "video/mp4", new byte[60 * 1024]);
        server.put("/creative/v5.jpg", "image/jpeg", new byte[2048]);

        AdController sdk = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        // A unit is asked of its provider once the provider's script is loaded and READY; a preload of
        // the placement then resolves it.
        assertTrue(MediationSourceTest.idleUntil(() -> sdk.ready && !sdk.adController.loader.isFetchBlocked()
                && sdk.requestManager.networkReady && sdk.requestManager.adSlots.size() == 1
                && sdk.requestManager.adSlots.valueAt(0).readyEmitted));
        RequestInfo preload = new RequestInfo();
        preload.setPlacement("level_end");
        sdk.preloadAds(new RequestInfo[] {preload}, 0);
        RepoDbHelper db = new RepoDbHelper(RuntimeEnvironment.getApplication());
        assertTrue(MediationSourceTest.idleUntil(() -> db.getResponses().size() == 1));
        JSONObject stored = new JSONObject(db.getResponses().valueAt(0));
        assertEquals("vast-v5", stored.getString("campaign_id"));
        assertEquals(server.url("/creative/v5.mp4"), stored.getJSONObject("assets").getJSONObject("video").getString("url"));
        // The response is stored before the prefetch has downloaded the video and cover; a load before
        // then gets no fill at once (the group does not block), so the load waits for the ready copy.
        assertTrue(MediationSourceTest.idleUntil(() -> sdk.preloadManager.servingStrategy.ads.stream()
                .anyMatch(a -> "vast-v5".equals(a.getCampaignId()) && a.isReady())));

        InterstitialAd ad = new InterstitialAd(RuntimeEnvironment.getApplication(), "level_end");
        ad.setAdListener(new InterstitialAd.InterstitialAdListener() {
            public void onAdLoaded(Ad a) { events.add("loaded"); }
            public void onAdClicked(Ad a) { }
            public void onAdImpression(Ad a) { }
            public void onAdMute(Ad a) { }
            public void onAdUnmute(Ad a) { }
            public void onInterstitialDismissed(Ad a) { }
            public void onInterstitialDisplayed(Ad a) { }
            public void onVideoEnd(Ad a) { }
            public void onError(Ad a, AdError error) { events.add("error " + error.getErrorCode()); }
            public void onVideoProgress(Ad a, int progress, int total) { }
            public void onVideoStart(Ad a) { }
        });
        ad.loadAd(3000);
        boolean loaded = MediationSourceTest.idleUntil(() -> events.contains("loaded"));
        assertTrue(events.toString(), loaded);
        assertEquals("vast-v5", ad.getCampaignId());
        File[] videos = new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir())
                .listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertEquals(60 * 1024, videos[0].length());
    }
}
