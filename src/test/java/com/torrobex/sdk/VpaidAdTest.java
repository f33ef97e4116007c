/*
 * Runs a VPAID interstitial end to end on Robolectric. The campaign is written to the repository
 * database and synced, then a preload downloads its player page, video and ad parameters into the
 * ad directory, and InterstitialAd loads and shows it. The test reads the URL the web view was
 * told to load and calls the cesdk interface methods in the order a player page would. It then
 * checks the JavaScript the SDK loads back and the tracker hits for start, midpoint and complete.
 * Each step waits on the one before: the preload needs the synced list, and the playback calls
 * need the page-finished call to have run.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ad.card.VpaidVideoAdView;
import ad.manager.WebVideoPlayer;
import ad.mediation.RepoDbHelper;
import ad.queue.AdData;
import adserver.AdServer;
import app.advertising.AdManager;
import app.asset.AdField;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import display.layout.media.ActivityHandlers.StandardActivityHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: a VPAID video interstitial. A preload fetches the campaign's player page (the stand-in's
 * vpaid.player_url), video and cover from the stand-in; InterstitialAd shows it in the SDK's
 * activity, whose web view loads the player with the video and the ad parameters in its fragment.
 * The page's cesdk calls (made by the test: Robolectric runs no script) drive playback, which the
 * SDK answers with i2wAPI calls; its start, midpoint and end reach the campaign's trackers.
 */
@RunWith(RobolectricTestRunner.class)
public class VpaidAdTest {
    AdSdkFixture fixture;
    /**
     * Filled by InterstitialAdTest.Recorder with the listener callbacks in the order they arrive,
     * and compared whole at the end of the test.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Prefetch depth 1, with remote_file, video, image and text_file fetched on both Wi-Fi and
        // cellular, so the preload downloads every asset type this campaign has whichever network
        // is reported.
        fixture = new AdSdkFixture(config -> config.put("prefetch_config", new JSONObject("{\"default_group_policy\":{\"name\":\"default\",\"policies\":[{\"depth\":1}]},"
                + "\"foreground_fetch_policies\":[{\"name\":\"WIFI\",\"value\":[\"remote_file\",\"video\",\"image\",\"text_file\"]},"
                + "{\"name\":\"CELLULAR\",\"value\":[\"remote_file\",\"video\",\"image\",\"text_file\"]}]}")));
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void playsThroughTheWebPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 64 and 32 bytes match the sizes declared for the video and cover; the preload wait
        // checks the video file for exactly 64.
        fixture.server.put("/v/vpaid.mp4", "video/mp4", new byte[64]);
        fixture.server.put("/img/vpaid.png", "image/png", new byte[32]);
        String track = fixture.server.url("/track/v11/");
        String campaign = "{\"id\":11,\"campaign_id\":\"c11\",\"creative_id\":\"cr11\","
                + "\"format\":\"SPLASH2_VIDEO_VPAID\",\"groups\":[\"vpaid\"],"
                + "\"assets\":{\"vpaid\":{\"type\":\"remote_file\",\"size\":-1,\"url\":\"" + fixture.server.url("/vpaid/player.html") + "\"},"
                + "\"video\":{\"type\":\"video\",\"updated_time\":1,\"size\":64,\"width\":360,\"height\":640,\"duration\":3000,"
                + "\"url\":\"" + fixture.server.url("/v/vpaid.mp4") + "\"},"
                + "\"cover\":{\"type\":\"image\",\"updated_time\":1,\"size\":32,\"width\":360,\"height\":640,"
                + "\"url\":\"" + fixture.server.url("/img/vpaid.png") + "\"},"
                + "\"ad_param\":{\"type\":\"text_file\",\"extension\":\"json\",\"text\":\"{\\\"skin\\\":1}\"}},"
                + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + track + "imp\"},\"start\":{\"url\":\"" + track + "start\"},\"midpoint\":{\"url\":\"" + track + "mid\"},"
                + "\"complete\":{\"url\":\"" + track + "complete\"}}}}";
        // Stored as the campaign sync keeps it (every reschedule reloads the list from ce-repo.db).
        RepoDbHelper db = new RepoDbHelper(app);
        RepoDbHelper.CampaignRow row = new RepoDbHelper.CampaignRow();
        row.campaignId = "c11";
        // Stored as NEED_CREATIVE; the wait after the preload looks for the same campaign turned
        // READY.
        row.status = AdData.CampaignStatus.NEED_CREATIVE.ordinal();
        db.saveCampaign(row);
        db.insertResponse(campaign);
        // The refresh reloads the list from the database; the wait needs both networkReady and c11
        // in adList before the preload starts.
        fixture.sdk.requestManager.refresh();
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.sdk.requestManager.networkReady
                && fixture.sdk.requestManager.adList.stream().anyMatch(ad -> ad.getCampaignId().equals("c11"))));
        // Parsed separately from the same JSON only to get the asset file names the SDK writes
        // under the ad directory.
        AdData vpaid = AdData.fromJson(new JSONObject(campaign));
        RequestInfo preload = new RequestInfo();
        preload.setPlacement("video_end");
        fixture.sdk.preloadAds(new RequestInfo[] {preload}, 0);
        String dir = AdManager.getInstance(app).getDir();
        File player = new File(dir, ((RemoteFileAsset) vpaid.getAsset(AdField.VPAID)).fileName);
        File video = new File(dir, ((VideoAsset) vpaid.getAsset(AdField.VIDEO)).fileName);
        // The player asset declares size -1, so its download is checked against the length of
        // AdServer.PLAYER rather than a size from the JSON.
        assertTrue(AdSdkFixture.idleUntil(() -> player.length() == AdServer.PLAYER.length() && video.length() == 64
                && fixture.sdk.preloadManager.servingStrategy.ads.stream()
                .anyMatch(ad -> ad.getCampaignId().equals("c11") && ad.getStatus() == AdData.CampaignStatus.READY)));
        // The ad parameters come inline as text, not from the server, so only the file's existence
        // is checked.
        assertTrue(new File(dir, ((TextFileAsset) vpaid.getAsset(AdField.AD_PARAM)).fileName).exists());

        InterstitialAd ad = new InterstitialAd(app, "video_end");
        ad.setAdListener(new InterstitialAdTest.Recorder(events));
        ad.loadAd(3000);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        ad.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<InterstitialAdActivity> activity =
                Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
        // The impression callback arrives only after the activity has been set up.
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("impression")));
        VpaidVideoAdView view = (VpaidVideoAdView) ((StandardActivityHandler) activity.get().delegate.handler).request.adView;

        // The player page from the ad's directory, told where the video and the ad parameters are.
        ShadowWebView web = shadowOf(view.webView);
        // dir is joined to the file name with no separator, so this expects getDir to end with
        // one. Everything from &os_type on is cut off and not compared; if &os_type were absent,
        // indexOf would return -1 and substring would throw.
        assertEquals("file://" + dir + ((RemoteFileAsset) view.adData.getAsset(AdField.VPAID)).fileName
                + "#video_path=" + ((VideoAsset) view.adData.getAsset(AdField.VIDEO)).fileName
                + "&ad_parameters_path=" + ((TextFileAsset) view.adData.getAsset(AdField.AD_PARAM)).fileName
                + "&silentstart=true", web.getLastLoadedUrl().substring(0, web.getLastLoadedUrl().indexOf("&os_type")));

        // The page is loaded and asks for the player's API; once it reports the video ready, the
        // SDK plays it; its playing and position past half start the video and pass the midpoint
        // (trackers), and its end completes it.
        web.getWebViewClient().onPageFinished(view.webView, web.getLastLoadedUrl());
        // Runs what the page-finished callback posted, including the script that binds i2wAPI; the
        // later calls test i2wAPI for undefined.
        ShadowLooper.idleMainLooper();
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:var i2wAPI = getI2WAPI();"));
        // The object the SDK registered as the "cesdk" JavaScript interface; the test calls it
        // directly in place of page script.
        WebVideoPlayer cesdk = (WebVideoPlayer) web.getJavascriptInterface("cesdk");
        // 3.0 s matches the campaign's declared 3000 ms duration.
        cesdk.updateDuration(3.0f);
        cesdk.onPrepared();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:if(i2wAPI !== undefined) {i2wAPI.play();}", web.getLastLoadedUrl());
        cesdk.onPlaying();
        // Progress is given in seconds and view.position holds milliseconds: 1.6 becomes 1600.
        // That is past half of 3.0 s (1.5), which is why the midpoint tracker fires.
        cesdk.onProgressChange(1.6f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1600, view.position);
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/v11/start").size() == 1
                && fixture.server.hits("/track/v11/mid").size() == 1));
        assertEquals("javascript:if(i2wAPI !== undefined) {i2wAPI.onVPAIDEvent('AdVideoMidpoint');}", web.getLastLoadedUrl());
        // Nothing has reached the complete tracker yet, since onComplete has not been called.
        assertTrue(fixture.server.hits("/track/v11/complete").isEmpty());
        cesdk.onComplete();
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/v11/complete").size() == 1));
        // Exactly three callbacks: the activity is never closed in this test, so nothing follows
        // the impression.
        assertEquals("[loaded, displayed, impression]", events.toString());
        assertEquals(1, fixture.server.hits("/track/v11/imp").size());
    }
}
