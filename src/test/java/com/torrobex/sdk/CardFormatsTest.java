/*
 * Serves one card of a given format as JSON and loads it through DisplayAd for the "feed_top"
 * placement, with its images on disk and its images and tracker on the fixture's server. Each test
 * then attaches the card's view to a fresh activity, plays it, and waits for the load, the
 * impression and the tracker hit. The shared show helper returns the image views that hold a
 * bitmap, found by collectImages. The carousel test also waits until display_time brings in the
 * second image. Each test gets its own fixture from setUp, and tearDown stops it.
 */
package com.torrobex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.queue.AdData;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import display.layout.DisplayAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: the card formats whose views differ from the image card's, each loaded from DisplayAd for the
 * feed placement and shown: the carousel (its three images, cycling at the ad's display_time) and
 * the image poster in a slot of the host's size, each view showing its images and hitting its
 * impression tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFormatsTest {
    /**
     * Rebuilt before every test and stopped after it, so server hits and served cards never carry
     * over between tests.
     */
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
    public void carouselAndPosterShowTheirImages() throws Exception {
        // Card 31 has image1..image3, and the extra text adds a properties object after the
        // triggers. A display_time of 100 with no transition makes the second image due after one
        // short interval.
        List<ImageView> carousel = show(31, "CARD_ANIMATION_GENERAL", 3, ",\"properties\":{\"display_time\":100,\"transition_time\":0}", false);
        assertEquals(3, carousel.size());
        assertEquals(View.VISIBLE, carousel.get(0).getVisibility());
        // At first only the first image in tree order is visible, and the loop below waits for the
        // second.
        assertEquals(View.INVISIBLE, carousel.get(1).getVisibility());
        // The next image comes in once the first has been shown for display_time.
        for (int i = 0; i < 50 && carousel.get(1).getVisibility() != View.VISIBLE; i++) {
            // Each round sleeps 20 ms and runs 100 ms of main-looper time, stopping once the
            // second image is visible or after 50 rounds; the assert after the loop fails if it
            // never showed.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, carousel.get(1).getVisibility());

        // The poster in a slot of the host's size.
        assertEquals(1, show(32, "CARD_IMAGE_POSTER", 1, "", true).size());
    }

    @Test
    public void carouselWithoutItsFirstImageShowsTheOthers() throws Exception {
        // With first = 2 and images = 3, the card carries only image2 and image3, so the helper
        // waits for 3 - 2 + 1 = 2 bitmaps.
        assertEquals(2, show(33, "CARD_ANIMATION_GENERAL", 2, 3, "", false).size());
    }

    List<ImageView> show(int id, String format, int images, String extra, boolean sized) throws Exception {
        // Numbers the images from 1, so the count asked for equals the count expected.
        return show(id, format, 1, images, extra, sized);
    }

    /** Serves a card of the format with its images first..last, shows it in a host's slot (sized: 320 px wide); its images shown. */
    List<ImageView> show(int id, String format, int first, int images, String extra, boolean sized) throws Exception {
        // Builds the asset map with a comma before every entry but the first. For example, first 2
        // and images 3 give "image2":{...},"image3":{...}, whose URLs are /img/<id>_2.png and
        // /img/<id>_3.png on the server.
        StringBuilder assets = new StringBuilder();
        for (int i = first; i <= images; i++) {
            assets.append(i > first ? "," : "").append("\"image").append(i).append("\":{\"type\":\"image\",\"updated_time\":1,\"size\":4,"
                    + "\"width\":640,\"height\":360,\"url\":\"").append(fixture.server.url("/img/" + id + "_" + i + ".png")).append("\"}");
        }
        // The extra text is spliced in just before the closing brace, so when it is non-empty it
        // must begin with a comma. The impression tracker sits under the "*" trigger at
        // /track/<id>.
        AdData card = AdData.fromJson(new JSONObject("{\"id\":" + id + ",\"campaign_id\":\"c" + id + "\",\"creative_id\":\"cr" + id + "\","
                + "\"format\":\"" + format + "\",\"groups\":[\"feed\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                + "\"assets\":{" + assets + "},\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + fixture.server.url("/track/" + id) + "\"}}}"
                + extra + "}"));
        AdSdkFixture.writeImages(card);
        fixture.serveOnly(card);

        // A new activity for each call, so the poster in the first test is not shown in the
        // carousel's host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RequestInfo info = new RequestInfo();
        info.setPlacement("feed_top");
        info.setTimeout(3000);
        DisplayAd ad = new DisplayAd(host, new HashMap<String, Object>(), info);
        final List<String> events = new ArrayList<>();
        // The listener logs events as strings, so an "error <code>" entry appears in the failure
        // messages below, which print the whole list.
        ad.setAdListener(new __AdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onError(AdError error) { events.add("error " + error.getErrorCode()); }
            public void onAdClicked() { }
            public void onAdImpression() { events.add("impression"); }
            public void onAdMute() { }
            public void onAdUnmute() { }
            public void onAdDismiss() { }
            public void onVideoStart() { }
            public void onVideoEnd() { }
            public void onVideoProgress(int position, int duration) { }
        });
        // Only the sized case sets a size: 320 px wide with an AUTO height.
        if (sized) {
            ad.setAdSize(new CEAdSize(host, 320, CEAdSize.AUTO));
        }
        ad.loadAd(false, -1, info);
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("loaded")));
        // The campaign id "c" + id proves the card just served is the one that loaded.
        assertEquals("c" + id, ad.getCampaignId());
        FrameLayout slot = new FrameLayout(host);
        // The slot becomes the content view before the ad view is added, so the view is in the
        // window when play starts.
        host.setContentView(slot);
        slot.addView(ad.getAdView(host));
        ad.play();
        assertTrue(events.toString(), AdSdkFixture.idleUntil(() -> events.contains("impression")));
        // The impression must also hit the card's own tracker path, not just reach the listener.
        assertTrue(AdSdkFixture.idleUntil(() -> !fixture.server.hits("/track/" + id).isEmpty()));
        List<ImageView> shown = new ArrayList<>();
        assertTrue(AdSdkFixture.idleUntil(() -> {
            // Clears the list on every poll so repeated walks don't add views twice; the poll ends
            // when the count is exactly images - first + 1.
            shown.clear();
            collectImages(ad.getAdView(host), shown);
            return shown.size() == images - first + 1;
        }));
        return shown;
    }

    /** The image views of the tree that show a picture (the icons are backgrounds). */
    static void collectImages(View view, List<ImageView> images) {
        // Depth-first in child order, so list indexes follow the tree order that the carousel
        // assertions rely on.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            images.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImages(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }
}
