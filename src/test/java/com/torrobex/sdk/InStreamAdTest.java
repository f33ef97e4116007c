/*
 * Runs an in-stream break for the "clip" placement. The content provider reports a ready player at
 * position 0 of 60 s. The first test logs each InStreamAdListener callback and checks their exact
 * order, that the container is emptied, and that the six VAST tracker hits arrive with their
 * macros filled. The second test sets no listener, reads the display ad's firedEvents instead, and
 * checks the pause and resume that follow a stop and start of the card's player. Both tests must
 * register the clip's media info with ShadowMediaPlayer and hand the texture view a surface
 * themselves before the video can play.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

import ad.card.CardVideoPlayer;
import adserver.AdServer;
import analytics.events.EventType;
import app.asset.AdField;
import app.asset.VideoAsset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: an in-stream video ad break. The placement "clip" has a preroll break in the served
 * config; InStreamAd polls the content player, loads the break's video campaign, asks the host to
 * pause the content, plays the ad in the host's container to its end and asks the host to resume.
 * The VAST trackers (impression, start, quartiles, complete) reach the stand-in, macros filled.
 */
@RunWith(RobolectricTestRunner.class)
public class InStreamAdTest {
    /**
     * Rebuilt and stopped around each test, so tracker hits from one test never count in the
     * other.
     */
    AdSdkFixture fixture;
    /**
     * A new list per test, since JUnit makes a new instance for each test method.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void prerollBreakPlaysToItsEndAndTracks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        InStreamAd ad = new InStreamAd(host, "clip", null, container, new RequestInfo());
        ad.setAdListener(new InStreamAd.InStreamAdListener() {
            public void onVideoStart(InStreamAd ad) { events.add("start"); }
            public void onVideoEnd(InStreamAd ad) { events.add("end"); }
            public void onProgress(InStreamAd ad, long total, long position) { }
            public void onAdImpression(InStreamAd ad) { events.add("impression"); }
            // Logs the cue points when they are ready; with a preroll only, the expected entry is
            // "cues [0]".
            public void onCuePointsReady(InStreamAd ad) { events.add("cues " + ad.getCuePoints()); }
            public void onRequestContentPause(InStreamAd ad, int type, long hint) { events.add("pause"); }
            public void onRequestContentResume(InStreamAd ad, long remain) { events.add("resume"); }
            public void onAdError(InStreamAd ad, AdError err) { events.add("error " + err.getErrorCode()); }
            public void onAdMute(InStreamAd ad) { }
            public void onAdUnmute(InStreamAd ad) { }
            public void onAdClicked(InStreamAd ad) { }
        });
        // Position 0 and a ready player make a cue at 0 due at once, so the break starts without
        // moving the content clock.
        ad.setContentProgressProvider(new InStreamAd.CEContentProgressProvider() {
            public boolean isContentPlayerReady() { return true; }
            public long getContentCurrentPosition() { return 0; }
            public long getContentTotalDuration() { return 60000; }
        });
        ad.startAutoRequestAd();
        // The break is played only after the host is asked to pause its content.
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("pause")));
        ad.play();
        // Playing adds the ad's view as the container's single child.
        assertEquals(1, container.getChildCount());

        // The 4 s clip plays on the texture view's surface (Robolectric makes none: the test hands
        // one over).
        CardVideoPlayer card = (CardVideoPlayer) ad.displayAd.adView;
        // Registers the video URL the card will play as a 4000 ms clip with no preparation delay;
        // without this, ShadowMediaPlayer knows no media for that data source.
        String clip = card.getVideoUrl((VideoAsset) card.adData.getAsset(AdField.VIDEO));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(4000, 0));
        card.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // At most 50 ticks of 100 ms, 5 s of looper time in all, which covers the 4 s clip; the
        // loop stops early once resume is requested.
        for (int tick = 0; tick < 50 && !events.contains("resume"); tick++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fixes the full callback order: the cue, the pause, impression, start, end, and finally
        // the resume request.
        assertEquals("[cues [0], pause, impression, start, end, resume]", events.toString());
        // The ad view is removed from the container once the break ends.
        assertEquals(0, container.getChildCount());
        // Each VAST event reached the stand-in once, its macros filled (CRYSTAL_ID the SDK's id,
        // CACHEBUSTER and UNIX_TIME the clock; DEVICE_ID is empty: no advertising id here).
        assertTrue(AdSdkFixture.idleUntil(() -> fixture.server.hits("/track/v10/").size() == 6));
        List<String> hits = new ArrayList<>();
        for (AdServer.Hit hit : fixture.server.hits("/track/v10/")) {
            // Replaces each run of ten or more digits after '=' with <time>, so "cb=1234567890123"
            // becomes "cb=<time>". The hits are then sorted, so their arrival order does not
            // matter.
            hits.add(hit.target().replaceAll("=\\d{10,}", "=<time>"));
        }
        Collections.sort(hits);
        // The empty device= value shows the DEVICE_ID macro is filled with nothing.
        assertEquals("[/track/v10/complete?t=<time>, /track/v10/imp?device=&cb=<time>, /track/v10/mid, "
                + "/track/v10/q1, /track/v10/q3, /track/v10/start?crystal=local-crystal-id]", hits.toString());
    }

    @Test
    public void aBreakStoppedAndStartedAgainReportsItsPauseAndResume() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        InStreamAd ad = new InStreamAd(host, "clip", null, container, new RequestInfo());
        ad.setContentProgressProvider(new InStreamAd.CEContentProgressProvider() {
            public boolean isContentPlayerReady() { return true; }
            public long getContentCurrentPosition() { return 0; }
            public long getContentTotalDuration() { return 60000; }
        });
        ad.startAutoRequestAd();
        // With no listener, the test waits until the display ad and its view exist.
        assertTrue(AdSdkFixture.idleUntil(() -> ad.displayAd != null && ad.displayAd.adView != null));
        ad.play();
        CardVideoPlayer card = (CardVideoPlayer) ad.displayAd.adView;
        String clip = card.getVideoUrl((VideoAsset) card.adData.getAsset(AdField.VIDEO));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(4000, 0));
        SurfaceTexture texture = new SurfaceTexture(0);
        // Sets the texture on the view as well as passing it to the listener, so the view holds
        // the same surface the player is handed.
        card.videoView.setSurfaceTexture(texture);
        card.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 640, 360);
        assertTrue(AdSdkFixture.idleUntil(() -> ad.displayAd.firedEvents.contains(EventType.START)));

        // The host scrolls the break away and back: the player it holds pauses, then plays on.
        card.stop();
        // Checked without idling: stopping the card records PAUSE at once.
        assertTrue(ad.displayAd.firedEvents.contains(EventType.PAUSE));
        card.start();
        // 100 ms of looper time lets the restarted player report playing before RESUME is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(card.reporter.isPlaying(card.adKey));
        assertTrue(ad.displayAd.firedEvents.toString(), ad.displayAd.firedEvents.contains(EventType.RESUME));
    }
}
