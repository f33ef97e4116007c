package com.torrobex.sdk;

import ad.mediation.AdRepository;
import ad.queue.AdData;
import adserver.AdServer;
import android.graphics.Bitmap;
import app.advertising.AdManager;
import app.asset.AdField;
import app.asset.ImageAsset;
import app.asset.VideoAsset;
import display.layout.ServerUrls;
import display.layout.sdk.manager.AdController;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The SDK started against the stand-in ad server, with its placements "level_end" (group "full",
 * splash), "feed_top" (group "feed", stream) and "bonus" (group "reward", splash) in the served
 * config, and, as the campaign sync leaves them in the repository with their files on disk, one
 * ready HTML campaign c7 in the full-screen group, one image card c8 in the feed group and one
 * video c9 in the reward group. Clicks lead to /landing, impression trackers to /track/imp,
 * /track/card and /track/video.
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
                + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\"]},"
                + "{\"name\":\"reward\",\"type\":\"splash\",\"placements\":[\"bonus\"]}]}"));
        server.put("/cdn/adcfg", "application/json", config.toString());
        sdk = AdController.getInstance(RuntimeEnvironment.getApplication(), false);
        idleUntil(() -> sdk.ready && sdk.preloadManager.servingStrategy.adConfig != null);
        String campaign = "{\"id\":7,\"campaign_id\":\"c7\",\"creative_id\":\"cr7\",\"format\":\"SPLASH2_WEBVIEW\","
                + "\"groups\":[\"full\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<a href='x'>Play now</a>\"}},"
                + "\"triggers\":{\"*\":{\"click\":{\"type\":\"redirect\",\"url\":\"" + server.url("/landing") + "\"},"
                + "\"impression\":{\"url\":\"" + server.url("/track/imp") + "\"}}}}";
        String card = "{\"id\":8,\"campaign_id\":\"c8\",\"creative_id\":\"cr8\",\"format\":\"CARD_IMAGE_GENERAL\","
                + "\"groups\":[\"feed\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"image1\":{\"type\":\"image\",\"updated_time\":1,\"size\":4,\"width\":640,"
                + "\"height\":360,\"url\":\"" + server.url("/img/card.png") + "\"}},"
                + "\"triggers\":{\"*\":{\"click\":{\"type\":\"redirect\",\"url\":\"" + server.url("/landing") + "\"},"
                + "\"impression\":{\"url\":\"" + server.url("/track/card") + "\"}}}}";
        AdData cardAd = AdData.fromJson(new JSONObject(card));
        // The card's image on disk, where the sync's download leaves it.
        String image = ((ImageAsset) cardAd.getAsset(AdField.IMAGE1)).fileName;
        try (FileOutputStream out = new FileOutputStream(new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(), image))) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String video = "{\"id\":9,\"campaign_id\":\"c9\",\"creative_id\":\"cr9\",\"format\":\"SPLASH2_VIDEO_GENERAL\","
                + "\"groups\":[\"reward\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"video\":{\"type\":\"video\",\"updated_time\":1,\"size\":4,\"width\":360,"
                + "\"height\":640,\"duration\":3000,\"url\":\"" + server.url("/v/clip.mp4") + "\"}},"
                + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + server.url("/track/video") + "\"}}}}";
        AdData videoAd = AdData.fromJson(new JSONObject(video));
        File clip = new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(),
                ((VideoAsset) videoAd.getAsset(AdField.VIDEO)).fileName);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[16]);
        }
        AdRepository.setAdList(sdk.adController.dataStore, Arrays.asList(
                AdData.fromJson(new JSONObject(campaign)), cardAd, videoAd));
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
