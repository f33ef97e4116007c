/*
 * Serves a source config whose only provider is an ADLIST script, then checks that the list the
 * script fetches ends up stored, prefetched and served. idleUntil is shared by the other tests in
 * this package. It alternates 100 ms of Robolectric main-looper time with 50 ms of real sleep for
 * up to 30 s, since the SDK's work is posted rather than done in the calling step.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.mediation.RepoDbHelper;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: mediation source config and provider script. The SDK fetches the ad source config named by
 * the remote config (ad_source_config.base_url + crystal id), downloads its ADLIST provider's
 * script and runs it; the script's HTTP JSON action fetches the provider's ad list and the script
 * emits it, so its campaign is stored in ce-repo.db and the placement then serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationSourceTest extends AdServerTestBase {
    final List<String> events = new ArrayList<>();

    @Test
    public void providerScriptListBecomesAServedCampaign() throws Exception {
        serveConfig("{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]}", "\"text\",\"image\"");
        // There are no units, so the only work comes from provider 3. Its list_url prop is what
        // the script reads to find the ad list.
        server.put("/source/local-crystal-id", "application/json", "{\"updated_time\":5,\"app\":{},"
                + "\"inventories\":[],\"units\":[],\"providers\":[{\"provider_id\":3,\"name\":\"house\","
                + "\"type\":\"ADLIST\",\"updated_time\":5,\"url\":\"" + server.url("/script/3.js") + "\","
                + "\"props\":{\"list_url\":\"" + server.url("/adlist/3") + "\"}}]}");
        // onAdList emits the list only when the fetch is OK and the tag differs from the saved
        // one, and then saves the new tag. READY is emitted on every call. Worked example: with
        // nothing saved yet, "v1" differs, so the list is emitted and "v1" is stored, and a later
        // fetch still returning "v1" would emit only READY.
        server.put("/script/3.js", "application/javascript",
                "function getAdListTag(p) {\n"
                + "  var url = invokeFunction('getProviderProperty', {key: 'list_url'}).value;\n"
                + "  return {retValue: {action: 'HTTP', method: 'GET', type: 'JSON', url: url, callback: 'onAdList'}};\n"
                + "}\n"
                + "function onAdList(r) {\n"
                + "  var saved = invokeFunction('getValue', {key: 'tag'}).value;\n"
                + "  if (r.result.value == 'OK' && r.data.tag != saved) {\n"
                + "    invokeFunction('setValue', {key: 'tag', value: r.data.tag});\n"
                + "    invokeFunction('emit', {type: 'ADLIST', ads: r.data.ads});\n"
                + "  }\n"
                + "  invokeFunction('emit', {type: 'READY'});\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n");
        // The campaign's only asset is text, which the config's asset types allow.
        server.put("/adlist/3", "application/json", "{\"tag\":\"v1\",\"ads\":[{\"id\":9,\"campaign_id\":\"c9\","
                + "\"creative_id\":\"cr9\",\"format\":\"SPLASH2_WEBVIEW\",\"groups\":[\"full\"],"
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<b>Play</b>\"}}}]}");

        AdController sdk = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        RepoDbHelper db = new RepoDbHelper(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> db.getResponses().size() == 1));
        // The list entry carries no provider_id, so the 3 checked below must have been added when
        // the response was stored.
        JSONObject stored = new JSONObject(db.getResponses().valueAt(0));
        assertEquals("c9", stored.getString("campaign_id"));
        assertEquals(3, stored.getInt("provider_id"));
        // The response is stored before the reschedule that follows the list has prefetched the campaign;
        // a load before then is answered at once with no ad, so the load waits for the serving's ready copy.
        assertTrue(idleUntil(() -> sdk.ready && sdk.preloadManager.servingStrategy.ads.stream()
                .anyMatch(a -> "c9".equals(a.getCampaignId()) && a.isReady())));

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
        // The result is kept so the assertion can report the recorded events if the load never
        // arrives.
        boolean loaded = idleUntil(() -> events.contains("loaded"));
        assertTrue(events.toString(), loaded);
        assertEquals("c9", ad.getCampaignId());
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /**
     * The condition is tested before each idle, so one already met returns without idling.
     */
    static boolean idleUntil(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked again rather than trusting the loop, so one that becomes true
        // right at the deadline still passes.
        return condition.met();
    }
}
