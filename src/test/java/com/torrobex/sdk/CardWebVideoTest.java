package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.card.VastVideoAdView;
import ad.manager.WebVideoPlayer;
import ad.queue.AdData;
import android.app.Activity;
import android.widget.FrameLayout;
import app.advertising.AdManager;
import app.asset.AdField;
import app.asset.RemoteFileAsset;
import app.asset.VideoAsset;

import display.layout.DisplayAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: a card web video (CARD_VIDEO_VAST with a portrait video: CardFactory gives VastVideoAdView)
 * loaded from DisplayAd for the feed placement and shown in a host's slot. Its web view loads the
 * player page; the page's cesdk calls (made by the test, as in VpaidAdTest) prepare and play the
 * video, whose impression, start and end reach the campaign's trackers and the host's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CardWebVideoTest {
    AdSdkFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void playsThroughTheWebPlayer() throws Exception {
        String track = fixture.server.url("/track/v12/");
        AdData card = AdData.fromJson(new JSONObject("{\"id\":12,\"campaign_id\":\"c12\",\"creative_id\":\"cr12\","
                + "\"format\":\"CARD_VIDEO_VAST\",\"groups\":[\"feed\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{\"vpaid\":{\"type\":\"remote_file\",\"size\":-1,\"url\":\"" + fixture.server.url("/vpaid/player.html") + "\"},"
                + "\"video\":{\"type\":\"video\",\"updated_time\":1,\"size\":64,\"width\":360,\"height\":640,\"duration\":3000,"
                + "\"url\":\"" + fixture.server.url("/v/card.mp4") + "\"}},"
                + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + track + "imp\"},\"start\":{\"url\":\"" + track + "start\"},"
                + "\"complete\":{\"url\":\"" + track + "complete\"}}}}"));
        // The player page and the video on disk, where the campaign sync leaves them.
        String dir = AdManager.getInstance(fixture.sdk.context).getDir();
        for (String file : new String[] {((RemoteFileAsset) card.getAsset(AdField.VPAID)).fileName,
                ((VideoAsset) card.getAsset(AdField.VIDEO)).fileName}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                out.write(new byte[64]);
            }
        }
        fixture.serveOnly(card);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_top");
        info.setTimeout(3000);
        DisplayAd ad = new DisplayAd(host, new HashMap<String, Object>(), info);
        final List<String> events = new ArrayList<>();
        ad.setAdListener(new __AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onError(AdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdClicked() { }
            public void onAdImpression() { events.add("impression"); }
            public void onAdMute() { }
            public void onAdUnmute() { }
            public void onAdDismiss() { }
            public void onVideoStart() { events.add("start"); }
            public void onVideoEnd() { events.add("end"); }
            public void onVideoProgress(int position, int duration) { }
        });
        ad.loadAd(false, -1, info);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        FrameLayout slot = new FrameLayout(host);
        host.setContentView(slot);
        slot.addView(ad.getAdView(host));
        ad.play();
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("impression")));
        VastVideoAdView view = (VastVideoAdView) ad.adView;

        ShadowWebView web = shadowOf(view.webView);
        web.getWebViewClient().onPageFinished(view.webView, web.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        WebVideoPlayer cesdk = (WebVideoPlayer) web.getJavascriptInterface("cesdk");
        cesdk.updateDuration(3.0f);
        cesdk.onPrepared();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:if(i2wAPI !== undefined) {i2wAPI.play();}", web.getLastLoadedUrl());
        cesdk.onPlaying();
        // The card polls its player 150 ms after the page is prepared; the first poll that finds
        // it playing shows the video: the start tracker and the host's onVideoStart.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/v12/start").size() == 1));
        assertEquals("[loaded, impression, start]", events.toString());
        assertTrue(fixture.server.hits("/track/v12/complete").isEmpty());
        cesdk.onComplete();
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/v12/complete").size() == 1));
        assertEquals(1, fixture.server.hits("/track/v12/imp").size());
        // The end reaches the host, and the card plays its video again (auto repeat).
        assertEquals("[loaded, impression, start, end, start]", events.toString());
    }
}
