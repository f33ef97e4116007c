package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.mediation.AdapterConfig;
import ad.mediation.BaseCustomEventAdapter;
import ad.mediation.RepoDbHelper;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.CECustomEventInterstitial;
import com.torrobex.sdk.InterstitialAd;
import com.torrobex.sdk.RequestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a provider's unit resolved through a custom-event action. Once the provider is READY, a
 * preload of the placement asks for the unit; the provider script answers the
 * unit's resolveUnit with CUSTOM_EVENT naming the host's interstitial class; the SDK creates and
 * loads it, the script emits the ad with the session's cache_key, and the placement's
 * InterstitialAd then loads and shows it through the host's custom event.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventUnitTest extends AdServerTestBase {
    /** The host's custom event, as a host hands one in by its class name. */
    public static class HostInterstitial extends BaseCustomEventAdapter.CustomEvent implements CECustomEventInterstitial {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void load(BaseCustomEventAdapter adapter, AdapterConfig config) {
            calls.add("load " + config.serverParams.optString("network_unit"));
            try {
                adapter.loadListener.onLoad(new JSONObject().put("title", "host ad"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void show() {
            calls.add("show");
        }
    }

    final List<String> events = new ArrayList<>();

    @Test
    public void customEventUnitIsLoadedAndShownByTheHostClass() throws Exception {
        serveConfig("{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]}", "\"image\",\"video\"");
        server.put("/source/local-crystal-id", "application/json", "{\"updated_time\":5,\"app\":{},\"inventories\":[],"
                + "\"units\":[{\"unit_id\":61,\"provider_id\":6,\"weights\":[1],\"props\":{},"
                + "\"placement_groups\":[\"full\"],\"asset_types\":[\"video\",\"image\"]}],"
                + "\"providers\":[{\"provider_id\":6,\"name\":\"host\",\"type\":\"ADSDK\",\"updated_time\":5,"
                + "\"url\":\"" + server.url("/script/6.js") + "\",\"props\":{\"class_name\":\"" + HostInterstitial.class.getName() + "\"}}]}");
        server.put("/script/6.js", "application/javascript",
                "function getAdUnits(p) {\n"
                + "  invokeFunction('emit', {type: 'READY'});\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n"
                + "function resolveUnit(p) {\n"
                + "  var cls = invokeFunction('getProviderProperty', {key: 'class_name'}).value;\n"
                + "  return {retValue: {action: 'CUSTOM_EVENT', type: 'SPLASH', class_name: cls, callback: 'onLoaded',\n"
                + "    server_extra: {network_unit: 'n61'}, ext: p.ext}};\n"
                + "}\n"
                + "function onLoaded(r) {\n"
                + "  if (r.result.value == 'OK') {\n"
                + "    invokeFunction('emit', {type: 'AD', ext: r.ext, cache_key: r.cache_key, ads: [{id: 6,\n"
                + "      campaign_id: 'ce-61', creative_id: 'ce', format: 'SPLASH2_CUSTOM', groups: [r.ext.placement_group], assets: {}}]});\n"
                + "  }\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n");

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
        assertTrue(String.valueOf(db.getResponses().size()), MediationSourceTest.idleUntil(() -> db.getResponses().size() == 1));
        // a reschedule may resolve the unit again after the preload did: the host loads the same unit
        assertEquals("load n61", HostInterstitial.calls.get(0));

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
        assertTrue(events.toString(), MediationSourceTest.idleUntil(() -> events.contains("loaded")));
        assertEquals("ce-61", ad.getCampaignId());
        ad.show();
        assertTrue(MediationSourceTest.idleUntil(() -> HostInterstitial.calls.contains("show")));
        assertEquals("show", HostInterstitial.calls.get(HostInterstitial.calls.size() - 1));
    }
}
