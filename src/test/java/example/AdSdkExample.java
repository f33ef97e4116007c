package example;

import ad.mediation.AdRepository;
import ad.queue.AdData;
import adserver.AdServer;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import app.advertising.AdManager;
import app.asset.AdField;
import app.asset.ImageAsset;
import android.widget.FrameLayout;
import com.torrobex.sdk.Ad;
import com.torrobex.sdk.AdError;
import com.torrobex.sdk.InterstitialAd;
import com.torrobex.sdk.InterstitialAdActivity;
import com.torrobex.sdk.RequestInfo;
import com.torrobex.sdk.__AdListener;
import display.layout.DisplayAd;
import display.layout.ServerUrls;
import display.layout.sdk.manager.AdController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The ad SDK used as a library, under Robolectric as its host: starts the ad server stand-in
 * (stubs/adserver) on loopback, points the SDK at it with the ad.server.url setting, starts the
 * SDK, loads and shows an interstitial (placement "level_end") and a display ad (placement
 * "feed_top"), and prints the callbacks they receive.
 * Run: mvn -q test-compile exec:exec -Dstart.main=example.AdSdkExample (see the README).
 */
public final class AdSdkExample {

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer().start(0);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.baseUrl());
        // The served config carries the app's placements: a full-screen group and a feed group.
        JSONObject config = new JSONObject(server.configJson());
        config.put("placement_hierarchy", new JSONObject("{\"updated_time\":1,\"groups\":["
                + "{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]},"
                + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\"]}]}"));
        server.put("/cdn/adcfg", "application/json", config.toString());
        System.out.println("ad.server.url=" + server.baseUrl());
        try {
            org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("example failed: " + failure.getTrace());
            }
            for (AdServer.Hit hit : server.requests) {
                System.out.println("ad server got: " + hit.method + " " + hit.target());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }

    /** The host side: what an app does with the SDK. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            // Robolectric loads this class apart from main's, so the server is reached by its setting.
            String base = System.getProperty(ServerUrls.SERVER_PROPERTY);
            Application app = RuntimeEnvironment.getApplication();
            AdController sdk = AdController.getInstance(app, false);
            waitFor(() -> sdk.ready && sdk.preloadManager.servingStrategy.adConfig != null);
            System.out.println("SDK ready: " + sdk.ready);
            // An HTML campaign for the full-screen group and an image card for the feed, as the
            // campaign sync leaves them in the repository with the card's image on disk (the
            // sync's fetch of ad lists is not joined yet).
            String campaign = "{\"id\":7,\"campaign_id\":\"c7\",\"creative_id\":\"cr7\",\"format\":\"SPLASH2_WEBVIEW\","
                    + "\"groups\":[\"full\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                    + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<a href='x'>Play now</a>\"}},"
                    + "\"triggers\":{\"*\":{\"click\":{\"type\":\"redirect\",\"url\":\"" + base + "/landing" + "\"},"
                    + "\"impression\":{\"url\":\"" + base + "/track/imp" + "\"}}}}";
            String card = "{\"id\":8,\"campaign_id\":\"c8\",\"creative_id\":\"cr8\",\"format\":\"CARD_IMAGE_GENERAL\","
                    + "\"groups\":[\"feed\"],\"status\":" + AdData.CampaignStatus.READY.ordinal() + ","
                    + "\"assets\":{\"image1\":{\"type\":\"image\",\"updated_time\":1,\"size\":4,\"width\":640,"
                    + "\"height\":360,\"url\":\"" + base + "/img/card.png" + "\"}},"
                    + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + base + "/track/card" + "\"}}}}";
            AdData cardAd = AdData.fromJson(new JSONObject(card));
            String image = ((ImageAsset) cardAd.getAsset(AdField.IMAGE1)).fileName;
            try (FileOutputStream out = new FileOutputStream(new File(AdManager.getInstance(app).getDir(), image))) {
                Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AdRepository.setAdList(sdk.adController.dataStore,
                    Arrays.asList(AdData.fromJson(new JSONObject(campaign)), cardAd));
            waitFor(() -> !sdk.preloadManager.servingStrategy.ads.isEmpty());

            final boolean[] loaded = {false};
            InterstitialAd interstitial = new InterstitialAd(app, "level_end");
            interstitial.setAdListener(new InterstitialAd.InterstitialAdListener() {
                public void onAdLoaded(Ad ad) { print("onAdLoaded"); loaded[0] = true; }
                public void onAdClicked(Ad ad) { print("onAdClicked"); }
                public void onAdImpression(Ad ad) { print("onAdImpression"); }
                public void onAdMute(Ad ad) { print("onAdMute"); }
                public void onAdUnmute(Ad ad) { print("onAdUnmute"); }
                public void onInterstitialDismissed(Ad ad) { print("onInterstitialDismissed"); }
                public void onInterstitialDisplayed(Ad ad) { print("onInterstitialDisplayed"); }
                public void onVideoEnd(Ad ad) { print("onVideoEnd"); }
                public void onError(Ad ad, AdError error) { print("onError " + error); }
                public void onVideoProgress(Ad ad, int progress, int total) { }
                public void onVideoStart(Ad ad) { print("onVideoStart"); }

                void print(String callback) {
                    System.out.println("interstitial: " + callback);
                }
            });
            interstitial.loadAd(3000);
            waitFor(() -> loaded[0]);
            if (loaded[0]) {
                interstitial.show();
                Intent started = Shadows.shadowOf(app).getNextStartedActivity();
                System.out.println("interstitial: started " + (started != null ? started.getComponent().getShortClassName() : null));
                if (started != null) {
                    Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
                    ShadowLooper.idleMainLooper();
                }
                interstitial.close();
                ShadowLooper.idleMainLooper();
            }

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RequestInfo info = new RequestInfo();
            info.setPlacement("feed_top");
            info.setTimeout(3000);
            final boolean[] answered = {false};
            DisplayAd display = new DisplayAd(host, new HashMap<String, Object>(), info);
            display.setAdListener(new __AdListener() {
                public void onAdLoaded() { print("onAdLoaded"); answered[0] = true; }
                public void onError(AdError error) { print("onError " + error); answered[0] = true; }
                public void onAdClicked() { print("onAdClicked"); }
                public void onAdImpression() { print("onAdImpression"); }
                public void onAdMute() { print("onAdMute"); }
                public void onAdUnmute() { print("onAdUnmute"); }
                public void onAdDismiss() { print("onAdDismiss"); }
                public void onVideoStart() { print("onVideoStart"); }
                public void onVideoEnd() { print("onVideoEnd"); }
                public void onVideoProgress(int position, int duration) { }

                void print(String callback) {
                    System.out.println("display: " + callback);
                }
            });
            display.loadAd(false, -1, info);
            if (waitFor(() -> answered[0]) && display.getAdView(host) != null) {
                FrameLayout slot = new FrameLayout(host);
                host.setContentView(slot);
                slot.addView(display.getAdView(host));
                display.play();
                ShadowLooper.idleMainLooper();
                System.out.println("display: shown in the host's view");
            } else if (!answered[0]) {
                System.out.println("display: no callback within 10 s");
            }
        }
    }

    interface Condition {
        boolean met() throws Exception;
    }

    static boolean waitFor(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.met();
    }
}
