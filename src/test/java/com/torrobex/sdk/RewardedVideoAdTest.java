package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.View;

import ad.card.VideoAdLayout;
import app.asset.AdField;
import app.asset.VideoAsset;
import display.layout.media.ActivityHandlers.StandardActivityHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: a rewarded video loaded from RewardedVideoAd and shown in the SDK's activity as the splash
 * video layout, with its countdown in the skip corner; the countdown starts with playback and its
 * end grants the reward. The clip's end brings up the end card and sends the VAST complete; the host
 * hears the clip's start, progress and end. Pausing the activity pauses the clip; resuming it plays
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ads.countdown")
public class RewardedVideoAdTest {
    AdSdkFixture fixture;
    final List<String> events = new ArrayList<>();
    final List<String> videoEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        fixture = new AdSdkFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void loadsShowsAndRewardsAtTheVideosEnd() throws Exception {
        ActivityController<InterstitialAdActivity> activity = show();
        assertEquals("[loaded, displayed, impression]", events.toString());
        assertFalse(activity.get().isFinishing());
        VideoAdLayout view = play(activity);
        assertNotNull(view.countdownView.getParent());

        // The countdown runs with the clip on the looper's clock (its package is instrumented) and
        // is drawn each frame. Its end, with the clip's, is the reward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int frame = 1; frame <= 32; frame++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            view.countdownView.draw(canvas);
            if (frame == 20) {
                assertTrue(view.reporter.isPlaying(view.adKey) && view.countdownView.running);
                assertFalse(events.contains("rewarded"));
                assertEquals(View.GONE, view.endCardView.getVisibility());
            }
        }
        assertEquals("[loaded, displayed, impression, rewarded]", events.toString());
        // The host heard the clip start, its progress, then its end.
        assertEquals("[start, progress, end]", new ArrayList<>(new LinkedHashSet<>(videoEvents)).toString());
        assertEquals(View.VISIBLE, view.endCardView.getVisibility());
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/track/video/complete").isEmpty()));
    }

    @Test
    public void pausingTheActivityPausesTheClip() throws Exception {
        ActivityController<InterstitialAdActivity> activity = show();
        VideoAdLayout view = play(activity);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(view.reporter.isPlaying(view.adKey));

        activity.pause();
        int position = view.reporter.getPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(view.reporter.isPlaying(view.adKey));
        assertEquals(position, view.reporter.getPosition());

        activity.resume();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(view.reporter.isPlaying(view.adKey));
        assertTrue(view.reporter.getPosition() > position);
    }

    /** The rewarded ad of "bonus" loaded and shown in the SDK's activity, up to its impression. */
    ActivityController<InterstitialAdActivity> show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RewardedVideoAd ad = new RewardedVideoAd(app, "bonus");
        ad.setAdListener(new RewardedVideoAd.RewardedVideoAdListener() {
            public void onAdLoaded(Ad ad) { events.add("loaded"); }
            public void onError(Ad ad, AdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdClicked(Ad ad) { }
            public void onAdImpression(Ad ad) { events.add("impression"); }
            public void onVideoStart(Ad ad) { videoEvents.add("start"); }
            public void onVideoProgress(Ad ad, int progress, int duration) { videoEvents.add("progress"); }
            public void onVideoEnd(Ad ad) { videoEvents.add("end"); }
            public void onAdMute(Ad ad) { }
            public void onAdUnmute(Ad ad) { }
            public void onRewardedVideoDisplayed(Ad ad) { events.add("displayed"); }
            public void onRewardedVideoDismissed(Ad ad) { events.add("dismissed"); }
            public void onRewarded(Ad ad) { events.add("rewarded"); }
        });
        ad.loadAd(3000);
        assertTrue(AdSdkFixture.idleUntil(() -> events.contains("loaded")));

        ad.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialAdActivity> activity =
                Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
        assertTrue(AdSdkFixture.idleUntil(() -> events.contains("impression")));
        return activity;
    }

    /**
     * The shown video layout, its 3 s clip started on the texture view's surface (Robolectric makes
     * none, so the test hands one over, as a device does when the view is drawn). As on a device, a
     * player called in a state that does not allow the call turns to its error state.
     */
    static VideoAdLayout play(ActivityController<InterstitialAdActivity> activity) {
        VideoAdLayout view = (VideoAdLayout) ((StandardActivityHandler) activity.get().delegate.handler).request.adView;
        String clip = view.getVideoUrl((VideoAsset) view.adData.getAsset(AdField.VIDEO));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        SurfaceTexture texture = new SurfaceTexture(0);
        view.textureView.setSurfaceTexture(texture);
        view.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 360, 640);
        return view;
    }
}
