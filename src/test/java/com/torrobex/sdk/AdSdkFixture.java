package com.torrobex.sdk;

import ad.mediation.AdRepository;
import ad.queue.AdData;
import adserver.AdServer;
import display.layout.ServerUrls;
import display.layout.sdk.manager.AdController;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * The SDK started against the stand-in ad server, with its placements "level_end" (group "full",
 * splash) and "feed_top" (group "feed", stream) in the served config, and one ready HTML campaign
 * in both groups as the campaign sync leaves it in the repository. Its click leads to
 * /landing, its impression tracker to /track/imp.
 */
final class AdSdkFixture {
    final AdServer server;
    final AdController sdk;

    AdSdkFixture() throws Exception {
        server = new AdServer().start(0);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.baseUrl());
        JSONObject config = new JSONObject(server.configJson());
        config.put("placement_hierarchy", new JSONObject("{\"updated_time\":1,\"groups\":["
                + "{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]},"
                + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\"]}]}"));
        server.put("/cdn/adcfg", "application/json", config.toString());
        sdk = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        idleUntil(() -> sdk.ready && sdk.preloadManager.servingStrategy.adConfig != null);
        String campaign = "{\"id\":7,\"campaign_id\":\"c7\",\"creative_id\":\"cr7\",\"format\":\"SPLASH2_WEBVIEW\","
                + "\"groups\":[\"full\",\"feed\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<a href='x'>Play now</a>\"}},"
                + "\"triggers\":{\"*\":{\"click\":{\"type\":\"redirect\",\"url\":\"" + server.url("/landing") + "\"},"
                + "\"impression\":{\"url\":\"" + server.url("/track/imp") + "\"}}}}";
        AdRepository.setAdList(sdk.adController.dataStore,
                Collections.singletonList(AdData.fromJson(new JSONObject(campaign))));
        idleUntil(() -> !sdk.preloadManager.servingStrategy.ads.isEmpty());
    }

    void stop() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        server.stop();
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    static boolean idleUntil(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.met();
    }
}
