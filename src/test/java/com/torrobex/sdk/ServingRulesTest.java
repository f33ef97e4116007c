package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import ad.manager.EventBus;
import ad.mediation.RepoDbHelper;
import ad.prefetch.AssetPreparer;
import ad.queue.AdConfig2;
import ad.queue.AdData;
import app.advertising.AdManager;
import app.asset.AdField;
import app.asset.ImageAsset;
import app.asset.VideoAsset;
import app.callback.CacheCallback;
import display.layout.DisplayAd;
import display.layout.RemoteConfig;
import display.layout.SdkContext;
import display.layout.manager.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rules of serving a cached ad for a placement (RequestManager.requestAd/serveAd), with the SDK
 * running against the stand-in: a ready campaign of the placement's group is served; refused with
 * 6 for a placement outside the hierarchy, 2 when the group has no servable campaign (one whose
 * files are gone is marked NEED_CREATIVE), 11 when the served config switches serving off, 13 when
 * storage is below preserved_space_bytes and the group blocks, 4/5/12 before the SDK holds its
 * state, 8 once shut down. A request to a blocking group with a timeout waits there (ExpiringItemList)
 * until its deadline (DelayedCacheTask), then is served again or refused (9). The request guard
 * time: a placement shown less than its placement_request_guard_time ago is refused (103).
 */
@RunWith(RobolectricTestRunner.class)
public class ServingRulesTest {
    AdSdkFixture fixture;
    RequestManager serving;
    final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
        serving = fixture.sdk.preloadManager;
        // The SDK outlives a test method: each starts a session that checks the files again.
        serving.servedAdIds.clear();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Serves placement now (no timeout); the outcome goes to results as "placement cId" or "placement code". */
    void serve(String placement) {
        serve(placement, 0);
    }

    /** A request that a blocking group keeps waiting for at most timeout ms. */
    void serve(final String placement, long timeout) {
        RequestManager.requestAd(serving, "key_" + placement, placement, 0, new CacheCallback() {
            public void onCacheResult(Object ad, int code) { results.add(placement + " " + code); }
            public void onCacheStore(String key, AdData ad) { results.add(placement + " " + ad.getCampaignId()); }
        }, timeout, new InternalRequestInfo(placement, null, null), false, false);
    }

    /** The SDK takes config as its config fetch (ConfigUpdater.flush) hands one on. */
    void applyConfig(JSONObject config) throws Exception {
        fixture.sdk.adConfig.update(new JSONObject().put("config", config)
                .put("placement_hierarchy", config.getJSONObject("placement_hierarchy")));
        for (EventBus.Event event : new EventBus.Event[] {EventBus.Event.DATA_SERVING_CFG_CHANGED, EventBus.Event.DATA_PH_CFG_CHANGED}) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", event.ordinal());
            fixture.sdk.adController.bus.onEvent(bundle);
        }
        assertTrue(AdSdkFixture.idleUntil(() -> serving.servingStrategy.adConfig == fixture.sdk.adConfig.adConfig));
    }

    /** The config the fixture serves. */
    JSONObject config() throws Exception {
        try (InputStream in = new URL(fixture.server.url("/cdn/adcfg")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void servesOrRefusesWithTheRuleCode() throws Exception {
        AdData c7 = fixture.sdk.adController.dataStore.findAdByKey("c7_cr7");
        serve("level_end");
        serve("nowhere");
        assertEquals("[level_end c7, nowhere 6]", results.toString());
        assertEquals(1, c7.shows);
        assertTrue(c7.lastShown > 0);

        // The card's image is gone: c8 and its prefetch row turn NEED_CREATIVE and feed_top has nothing to serve.
        AdData c8 = fixture.sdk.adController.dataStore.findAdByKey("c8_cr8");
        RepoDbHelper.CampaignRow prefetched = new RepoDbHelper.CampaignRow();
        prefetched.status = AdData.CampaignStatus.READY.ordinal();
        fixture.sdk.adController.dataStore.savePrefetchState("c8", prefetched);
        assertTrue(new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(),
                ((ImageAsset) c8.getAsset(AdField.IMAGE1)).fileName).delete());
        results.clear();
        serve("feed_top");
        serve("feed_top");
        assertEquals("[feed_top 2, feed_top 2]", results.toString());
        assertEquals(AdData.CampaignStatus.NEED_CREATIVE, c8.getStatus());
        assertEquals(AdData.CampaignStatus.NEED_CREATIVE.ordinal(), prefetched.status);

        // Storage below the preserved space refuses a blocking group only; serving off refuses all.
        JSONObject config = config();
        config.getJSONObject("storage_config").put("preserved_space_bytes", Long.MAX_VALUE / 2);
        config.getJSONObject("placement_hierarchy").getJSONArray("groups").getJSONObject(0).put("blocking", true);
        applyConfig(config);
        results.clear();
        serve("level_end");
        serve("bonus");
        config.getJSONObject("ad_serving_config").put("enabled", false);
        applyConfig(config);
        serve("bonus");
        assertEquals("[level_end 13, bonus c9, bonus 11]", results.toString());

        // Before the SDK holds its config, hierarchy and start: 12, 5, 4.
        results.clear();
        config.getJSONObject("ad_serving_config").put("enabled", true);
        applyConfig(config);
        SdkContext state = fixture.sdk.adConfig;
        RemoteConfig remote = state.config;
        state.config = null;
        serve("bonus");
        state.config = remote;
        AdConfig2 hierarchy = state.adConfig;
        state.adConfig = null;
        serve("bonus");
        state.adConfig = hierarchy;
        state.initialized = false;
        serve("bonus");
        state.initialized = true;
        // Shut down (SDK_SHUT_DOWN turns the serving off for good): 8.
        serving.enabled = false;
        serve("bonus");
        serving.enabled = true;
        serve("bonus");
        assertEquals("[bonus 12, bonus 5, bonus 4, bonus 8, bonus c9]", results.toString());
    }

    @Test
    public void utcOffsetRollingSaturdayIntoSundayUsesSundaysHours() throws Exception {
        AdData.TimeWindow window = new AdData.TimeWindow();
        window.useLocalTime = false;
        window.utcOffset = 1;
        // Sunday (index 0) allows every hour, the other days none.
        window.daysMask = new JSONArray("[16777215,0,0,0,0,0,0]");
        // Saturday 2024-01-06 23:30 UTC is Sunday 00:30 at +1.
        assertTrue(AssetPreparer.isTimeWithinWindow(window, 1704583800000L));
    }

    @Test
    public void placementShownWithinItsGuardTimeIsRefused() throws Exception {
        JSONObject config = config();
        config.getJSONObject("ad_serving_config").put("placement_request_guard_time",
                new JSONArray("[{\"name\":\"feed_top\",\"value\":600000}]"));
        applyConfig(config);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(host);
        host.setContentView(slot);

        DisplayAd shown = load(host);
        assertTrue(results.toString(), AdSdkFixture.idleUntil(() -> results.contains("loaded")));
        slot.addView(shown.getAdView(host));
        shown.play();
        assertTrue(results.toString(), AdSdkFixture.idleUntil(() -> results.contains("impression")));

        results.clear();
        load(host);
        assertTrue(results.toString(), AdSdkFixture.idleUntil(() -> !results.isEmpty()));
        assertEquals("[error 103]", results.toString());
    }

    @Test
    public void blockingGroupKeepsARequestUntilItsDeadline() throws Exception {
        JSONObject config = config();
        config.getJSONObject("placement_hierarchy").getJSONArray("groups").getJSONObject(2).put("blocking", true);
        applyConfig(config);
        // Nothing in the group to serve: c9's clip is gone.
        AdData c9 = fixture.sdk.adController.dataStore.findAdByKey("c9_cr9");
        assertTrue(new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(),
                ((VideoAsset) c9.getAsset(AdField.VIDEO)).fileName).delete());
        serve("bonus", 3000);
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        Thread.sleep(200);
        assertEquals("[]", results.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(AdSdkFixture.idleUntil(() -> !results.isEmpty()));
        assertEquals("[bonus 9]", results.toString());
        assertTrue(serving.holderGroups.toString(), serving.holderGroups.isEmpty());
    }

    DisplayAd load(Activity host) {
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_top");
        info.setTimeout(3000);
        DisplayAd ad = new DisplayAd(host, new HashMap<String, Object>(), info);
        ad.setAdListener(new __AdListener() {
            public void onAdLoaded() { results.add("loaded"); }
            public void onError(AdError error) { results.add("error " + error.getErrorCode()); }
            public void onAdClicked() { }
            public void onAdImpression() { results.add("impression"); }
            public void onAdMute() { }
            public void onAdUnmute() { }
            public void onAdDismiss() { }
            public void onVideoStart() { }
            public void onVideoEnd() { }
            public void onVideoProgress(int position, int duration) { }
        });
        ad.loadAd(false, -1, info);
        return ad;
    }
}
