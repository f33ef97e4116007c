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

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The SDK started against the stand-in ad server, with its placements "level_end" (group "full",
 * splash), "feed_top" (group "feed", stream), "bonus" (group "reward", splash), "clip" (group
 * "preroll", stream, one preroll ad break) and "feed_native" (group "native", stream) in the served
 * config, and, as the campaign sync leaves them in the repository with their files on disk, one
 * ready HTML campaign c7 in the full-screen group, one image card c8 in the feed group, one video c9
 * in the reward group, one card video c10 (4 s) in the preroll group and one native image c11
 * (640x360) in the native group. Clicks lead to /landing, impression trackers to /track/imp,
 * /track/card, /track/video (c9's complete to /track/video/complete) and /track/native; c10's VAST
 * events to /track/v10/..., with macros. The ad marker (the card's ad icon) leads to /marker, in the
 * app's browser. "video_end" (group "vpaid", splash) has no campaign.
 */
final class AdSdkFixture {
    final AdServer server;
    final AdController sdk;

    AdSdkFixture() throws Exception {
        this(config -> { });
    }

    /** With a change to the served config before the SDK starts. */
    AdSdkFixture(ConfigChange change) throws Exception {
        server = new AdServer().start(0);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.baseUrl());
        JSONObject config = new JSONObject(server.configJson());
        config.put("placement_hierarchy", new JSONObject("{\"updated_time\":1,\"groups\":["
                + "{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]},"
                + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\"]},"
                + "{\"name\":\"reward\",\"type\":\"splash\",\"placements\":[\"bonus\"]},"
                + "{\"name\":\"preroll\",\"type\":\"STREAM\",\"placements\":[\"clip\"]},"
                + "{\"name\":\"native\",\"type\":\"STREAM\",\"placements\":[\"feed_native\"]},"
                + "{\"name\":\"vpaid\",\"type\":\"splash\",\"placements\":[\"video_end\"]}]}"));
        config.getJSONObject("ad_serving_config").put("placement_ad_display_control", new JSONArray("[{\"name\":\"clip\","
                + "\"AD_RULE\":{\"ad_breaks\":[{\"type\":1,\"max_ad\":1,\"cue_point\":{\"type\":1}}]}}]"));
        config.put("ad_marker_config", new JSONObject().put("url", server.url("/marker")).put("inapp", true));
        change.apply(config);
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
        // The native image c11: the card's in the native group.
        AdData nativeAd = AdData.fromJson(new JSONObject(card.replace("\"id\":8,\"campaign_id\":\"c8\",\"creative_id\":\"cr8\","
                + "\"format\":\"CARD_IMAGE_GENERAL\"", "\"id\":11,\"campaign_id\":\"c11\",\"creative_id\":\"cr11\",\"format\":\"NATIVE_IMAGE\"")
                .replace("\"feed\"", "\"native\"").replace("/track/card", "/track/native")));
        writeImages(cardAd);
        writeImages(nativeAd);
        String video = "{\"id\":9,\"campaign_id\":\"c9\",\"creative_id\":\"cr9\",\"format\":\"SPLASH2_VIDEO_GENERAL\","
                + "\"groups\":[\"reward\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"video\":{\"type\":\"video\",\"updated_time\":1,\"size\":4,\"width\":360,"
                + "\"height\":640,\"duration\":3000,\"url\":\"" + server.url("/v/clip.mp4") + "\"}},"
                + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + server.url("/track/video") + "\"},"
                + "\"complete\":{\"url\":\"" + server.url("/track/video/complete") + "\"}}}}";
        AdData videoAd = AdData.fromJson(new JSONObject(video));
        File clip = new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(),
                ((VideoAsset) videoAd.getAsset(AdField.VIDEO)).fileName);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[16]);
        }
        String track = server.url("/track/v10/");
        String inStream = "{\"id\":10,\"campaign_id\":\"c10\",\"creative_id\":\"cr10\",\"format\":\"CARD_VIDEO_GENERAL\","
                + "\"groups\":[\"preroll\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"video\":{\"type\":\"video\",\"updated_time\":1,\"size\":4,\"width\":640,"
                + "\"height\":360,\"duration\":4000,\"url\":\"" + server.url("/v/pre.mp4") + "\"}},"
                + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + track + "imp?device=[DEVICE_ID]&cb=[CACHEBUSTER]\"},"
                + "\"start\":{\"url\":\"" + track + "start?crystal=[CRYSTAL_ID]\"},"
                + "\"first_quartile\":{\"url\":\"" + track + "q1\"},"
                + "\"midpoint\":{\"url\":\"" + track + "mid\"},"
                + "\"third_quartile\":{\"url\":\"" + track + "q3\"},"
                + "\"complete\":{\"url\":\"" + track + "complete?t=[UNIX_TIME]\"}}}}";
        AdData inStreamAd = AdData.fromJson(new JSONObject(inStream));
        try (FileOutputStream out = new FileOutputStream(new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(),
                ((VideoAsset) inStreamAd.getAsset(AdField.VIDEO)).fileName))) {
            out.write(new byte[16]);
        }
        AdRepository.setAdList(sdk.adController.dataStore, Arrays.asList(
                AdData.fromJson(new JSONObject(campaign)), cardAd, videoAd, inStreamAd, nativeAd));
        idleUntil(() -> !sdk.preloadManager.servingStrategy.ads.isEmpty());
    }

    /** The ad's images (image1..image3) on disk, where the sync's download leaves them. */
    static void writeImages(AdData ad) throws Exception {
        for (AdField field : new AdField[]{AdField.IMAGE1, AdField.IMAGE2, AdField.IMAGE3}) {
            if (ad.hasAsset(field)) {
                try (FileOutputStream out = new FileOutputStream(new File(AdManager.getInstance(RuntimeEnvironment.getApplication()).getDir(),
                        ((ImageAsset) ad.getAsset(field)).fileName))) {
                    Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /** Leaves the ad alone in the repository, as a campaign sync would, until it is served. */
    void serveOnly(AdData ad) throws Exception {
        AdRepository.setAdList(sdk.adController.dataStore, Collections.singletonList(ad));
        idleUntil(() -> {
            for (AdData served : new ArrayList<>(sdk.preloadManager.servingStrategy.ads)) {
                if (served.campaignId.equals(ad.campaignId)) {
                    return true;
                }
            }
            return false;
        });
    }

    void stop() {
        System.clearProperty(ServerUrls.SERVER_PROPERTY);
        server.stop();
    }

    interface ConfigChange {
        void apply(JSONObject config) throws Exception;
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /** Runs the main looper until the condition holds, at most 30 s. */
    static boolean idleUntil(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.met();
    }
}
