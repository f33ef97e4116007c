/*
 * HostNative supplies its own native ad and reports a load, and the provider script turns that
 * load into a stored NATIVE_CUSTOM response. The test then loads the feed_native placement through
 * an AdSession whose listener records events. It reads the ad's texts, puts it in a MediaView,
 * registers a button and clicks it. HostNative.registered is static and is shared between the host
 * code and the test, so it holds whatever the latest registration passed in.
 */
package display.layout.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ad.mediation.AdapterConfig;
import ad.mediation.BaseCustomEventAdapter;
import ad.mediation.CustomEventNativeAdapter;
import ad.mediation.RepoDbHelper;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.CEBaseNativeAd;
import com.torrobex.sdk.NativeAd;
import com.torrobex.sdk.RequestInfo;
import com.torrobex.sdk.__AdListener;
import display.layout.AdListenerAdapter;
import display.layout.AdSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: a native placement's unit resolved through a custom-event action (type NATIVE). The host's
 * native event hands its native ad to the adapter and loads; the script emits a NATIVE_CUSTOM ad;
 * AdSession then loads it, reads its texts from the host's native ad, shows it in a MediaView
 * (ViewHolderCard), hands the host's clickable views to it, and the host's click reaches the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventNativeTest extends AdServerTestBase {
    /** The host's custom native event and its native ad, as a host hands one in by its class name. */
    public static class HostNative extends BaseCustomEventAdapter.CustomEvent {
        /**
         * This is static because the SDK creates HostNative itself from its class name, leaving
         * the test no instance to read. unRegisterViewForInteraction empties it.
         */
        static final List<View> registered = new ArrayList<>();

        /**
         * nativeAd is assigned before onLoad is called, so the adapter already holds the host's
         * native ad when the load is reported.
         */
        @Override
        public void load(final BaseCustomEventAdapter adapter, AdapterConfig config) {
            ((CustomEventNativeAdapter) adapter).nativeAd = new CEBaseNativeAd() {
                public String getAdTitle() { return "host title"; }
                public String getAdBody() { return "host body"; }
                public String getAdCallToAction() { return "Install"; }
                public void registerViewForInteraction(View view) {
                    registered.add(view);
                    // A click on the registered view goes through adapter.eventListener, which is
                    // the path that makes "clicked" appear in events.
                    view.setOnClickListener(v -> adapter.eventListener.onAdClicked());
                }
                public void unRegisterViewForInteraction() { registered.clear(); }
            };
            try {
                adapter.loadListener.onLoad(new JSONObject().put("title", "host title"));
            } catch (Exception e) {
                // JSONObject.put declares a checked JSONException, and load cannot throw one, so
                // any failure is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    final List<String> events = new ArrayList<>();

    @Test
    public void customEventNativeIsLoadedReadAndClicked() throws Exception {
        serveConfig("{\"name\":\"native\",\"type\":\"STREAM\",\"placements\":[\"feed_native\"]}", "\"image\",\"video\"");
        // The source holds one unit, 71 of provider 7, in group native. The provider's class_name
        // prop is HostNative's binary name, with a $ separating the nested class, as Class.getName
        // returns it.
        server.put("/source/local-crystal-id", "application/json", "{\"updated_time\":5,\"app\":{},\"inventories\":[],"
                + "\"units\":[{\"unit_id\":71,\"provider_id\":7,\"weights\":[1],\"props\":{},"
                + "\"placement_groups\":[\"native\"],\"asset_types\":[\"video\",\"image\"]}],"
                + "\"providers\":[{\"provider_id\":7,\"name\":\"host\",\"type\":\"ADSDK\",\"updated_time\":5,"
                + "\"url\":\"" + server.url("/script/7.js") + "\",\"props\":{\"class_name\":\"" + HostNative.class.getName() + "\"}}]}");
        // resolveUnit answers with a NATIVE custom event naming that class. onLoaded emits an AD
        // only when the result is OK, taking the group from r.ext.placement_group and passing
        // r.cache_key back.
        server.put("/script/7.js", "application/javascript",
                "function getAdUnits(p) {\n"
                + "  invokeFunction('emit', {type: 'READY'});\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n"
                + "function resolveUnit(p) {\n"
                + "  var cls = invokeFunction('getProviderProperty', {key: 'class_name'}).value;\n"
                + "  return {retValue: {action: 'CUSTOM_EVENT', type: 'NATIVE', class_name: cls, callback: 'onLoaded', ext: p.ext}};\n"
                + "}\n"
                + "function onLoaded(r) {\n"
                + "  if (r.result.value == 'OK') {\n"
                + "    invokeFunction('emit', {type: 'AD', ext: r.ext, cache_key: r.cache_key, ads: [{id: 7,\n"
                + "      campaign_id: 'ce-71', creative_id: 'ce', format: 'NATIVE_CUSTOM', groups: [r.ext.placement_group], assets: {}}]});\n"
                + "  }\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n");

        AdController sdk = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        // The preload has nothing to resolve until the single ad slot exists and has emitted
        // READY.
        assertTrue(MediationSourceTest.idleUntil(() -> sdk.ready && !sdk.adController.loader.isFetchBlocked()
                && sdk.requestManager.networkReady && sdk.requestManager.adSlots.size() == 1
                && sdk.requestManager.adSlots.valueAt(0).readyEmitted));
        RequestInfo preload = new RequestInfo();
        preload.setPlacement("feed_native");
        sdk.preloadAds(new RequestInfo[] {preload}, 0);
        RepoDbHelper db = new RepoDbHelper(RuntimeEnvironment.getApplication());
        // The response count serves as the failure message, so a timeout shows how many were
        // stored.
        assertTrue(String.valueOf(db.getResponses().size()), MediationSourceTest.idleUntil(() -> db.getResponses().size() == 1));

        // setup() takes the activity through its start, so views can be set as its content below.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_native");
        info.setTimeout(3000);
        AdSession ad = new AdSession(host, info);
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
        ad.reload(false, -1, info);
        // The recorded events become the message, so a timeout shows any error code that arrived
        // instead.
        assertTrue(events.toString(), MediationSourceTest.idleUntil(() -> events.contains("loaded")));
        assertEquals("ce-71", ad.getCampaignId());
        // The stored ad has empty assets, so these texts can only come from the host native ad's
        // getters.
        assertEquals(List.of("host title", "host body", "Install"),
                List.of(ad.getAdAsset("title"), ad.getAdAsset("body"), ad.getAdAsset("call_to_action")));

        LinearLayout card = new LinearLayout(host);
        NativeAd.MediaView media = new NativeAd.MediaView(host);
        Button action = new Button(host);
        card.addView(media);
        card.addView(action);
        host.setContentView(card);
        media.setNativeAd(ad);
        // The assertion shows that only the listed clickable views reach the host, not the card or
        // the media view.
        ad.registerViews(card, Collections.singletonList(action));
        assertEquals(List.of(action), HostNative.registered);
        action.performClick();
        // A contains check is used because other callbacks, such as an impression, may also be
        // recorded.
        assertTrue(events.toString(), MediationSourceTest.idleUntil(() -> events.contains("clicked")));
    }
}
