/*
 * Runs the ad SDK end to end inside one JVM. main starts an AdServer on loopback and publishes its
 * base URL through a system property. It puts a config, geo info, source config, provider script,
 * ad list and a generated PNG on the server, then runs the nested Run test with JUnitCore. Run,
 * under the Robolectric runner, waits until the AdController singleton holds both campaigns as
 * READY, then loads and shows an interstitial and a display ad, printing every listener callback.
 * Back in main, the JUnit failures and each request the server recorded are printed, and the exit
 * code follows the JUnit result.
 */
package example;

import ad.queue.AdData;
import adserver.AdServer;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * The ad SDK used as a library, under Robolectric as its host: starts the ad server stand-in
 * (stubs/adserver) on loopback with the config, source config, provider script, ad list and card
 * image put on it, points the SDK at it with the ad.server.url setting, starts the SDK, which
 * fetches, stores and prefetches the two campaigns, loads and shows an interstitial (placement
 * "level_end") and a display ad (placement "feed_top"), and prints the callbacks they receive and
 * the requests the stand-in got.
 * Run: mvn -q test-compile exec:exec -Dstart.main=example.AdSdkExample (see the README).
 */
public final class AdSdkExample {

    public static void main(String[] args) throws Exception {
        // Port 0 conventionally asks for a free port, so every URL below is built from base rather
        // than a fixed address.
        AdServer server = new AdServer().start(0);
        String base = server.baseUrl();
        // This must be set before JUnitCore runs Run, because Run creates the SDK, which takes its
        // server from this setting.
        System.setProperty(ServerUrls.SERVER_PROPERTY, base);
        // The served config carries the app's placements (a full-screen group and a feed group)
        // and lets the foreground prefetch fetch text and image creatives.
        JSONObject config = new JSONObject(server.configJson());
        // The group names full and feed are the names the ad list's groups arrays use. That is how
        // campaign 7 ends up behind level_end and campaign 8 behind feed_top.
        config.put("placement_hierarchy", new JSONObject("{\"updated_time\":1,\"groups\":["
                + "{\"name\":\"full\",\"type\":\"splash\",\"placements\":[\"level_end\"]},"
                + "{\"name\":\"feed\",\"type\":\"STREAM\",\"placements\":[\"feed_top\"]}]}"));
        // Both WIFI and CELLULAR allow text and image assets, so the card's image asset is
        // prefetched on either connection type; depth 1 is the default group policy's only entry.
        config.put("prefetch_config", new JSONObject("{\"default_group_policy\":{\"name\":\"default\",\"policies\":[{\"depth\":1}]},"
                + "\"foreground_fetch_policies\":[{\"name\":\"WIFI\",\"value\":[\"text\",\"image\"]},"
                + "{\"name\":\"CELLULAR\",\"value\":[\"text\",\"image\"]}]}"));
        // Serves the edited copy at the config path, keeping every field configJson supplied and
        // adding the two set above.
        server.put("/cdn/adcfg", "application/json", config.toString());
        server.put("/api/1/geoinfo", "application/json", "{\"geo_group\":\"tw\",\"geo_id\":1}");
        // The app's source config names one ADLIST provider; its script fetches the list and emits it.
        server.put("/source/local-crystal-id", "application/json", "{\"updated_time\":5,\"app\":{},"
                + "\"inventories\":[],\"units\":[],\"providers\":[{\"provider_id\":3,\"name\":\"house\","
                + "\"type\":\"ADLIST\",\"updated_time\":5,\"url\":\"" + base + "/script/3.js\","
                + "\"props\":{\"list_url\":\"" + base + "/adlist/3\"}}]}");
        // The script works in two steps. getAdListTag returns an HTTP GET action whose callback is
        // onAdList. onAdList emits ADLIST only when the response's tag differs from the stored
        // one, so a second fetch of tag v1 emits no list. It emits READY in every case.
        server.put("/script/3.js", "application/javascript",
                "function getAdListTag(p) {\n"
                + "  var url = invokeFunction('getProviderProperty', {key: 'list_url'}).value;\n"
                + "  return {retValue: {action: 'HTTP', method: 'GET', type: 'JSON', url: url, callback: 'onAdList'}};\n"
                + "}\n"
                + "function onAdList(r) {\n"
                + "  if (r.result.value == 'OK' && r.data.tag != invokeFunction('getValue', {key: 'tag'}).value) {\n"
                + "    invokeFunction('setValue', {key: 'tag', value: r.data.tag});\n"
                + "    invokeFunction('emit', {type: 'ADLIST', ads: r.data.ads});\n"
                + "  }\n"
                + "  invokeFunction('emit', {type: 'READY'});\n"
                + "  return {retValue: {action: 'NOP'}};\n"
                + "}\n");
        // The list: an HTML campaign for the full-screen group and an image card for the feed.
        server.put("/adlist/3", "application/json", "{\"tag\":\"v1\",\"ads\":["
                + "{\"id\":7,\"campaign_id\":\"c7\",\"creative_id\":\"cr7\",\"format\":\"SPLASH2_WEBVIEW\",\"groups\":[\"full\"],"
                + "\"assets\":{\"tag\":{\"type\":\"text\",\"text\":\"<a href='x'>Play now</a>\"}},"
                + "\"triggers\":{\"*\":{\"click\":{\"type\":\"redirect\",\"url\":\"" + base + "/landing\"},"
                + "\"impression\":{\"url\":\"" + base + "/track/imp\"}}}},"
                + "{\"id\":8,\"campaign_id\":\"c8\",\"creative_id\":\"cr8\",\"format\":\"CARD_IMAGE_GENERAL\",\"groups\":[\"feed\"],"
                + "\"assets\":{\"image1\":{\"type\":\"image\",\"updated_time\":1,\"size\":-1,\"width\":640,"
                + "\"height\":360,\"url\":\"" + base + "/img/card.png\"}},"
                + "\"triggers\":{\"*\":{\"impression\":{\"url\":\"" + base + "/track/card\"}}}}]}");
        // A blank 64x36 RGB image is encoded to PNG in memory, so the card's image bytes come from
        // ImageIO rather than from a file.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", png);
        server.put("/img/card.png", "image/png", png.toByteArray());
        System.out.println("ad.server.url=" + base);
        try {
            // runClasses blocks until Run finishes and collects failures instead of throwing, so
            // the server stays up for the whole test and the prints below always run.
            org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("example failed: " + failure.getTrace());
            }
            // Iterates a copy of requests, so a request recorded while printing cannot disturb the
            // loop.
            for (AdServer.Hit hit : new ArrayList<>(server.requests)) {
                System.out.println("ad server got: " + hit.method + " " + hit.target());
            }
            // Exits with 0 only when Run passed, and with 1 otherwise.
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            // Stops the server when anything in the try block throws.
            server.stop();
        }
    }

    /** The host side: what an app does with the SDK. */
    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            AdController sdk = AdController.getInstance(app, false);
            // waitFor returns false after 10 s instead of throwing, so a slow start prints "SDK
            // ready: false" and the run goes on.
            waitFor(() -> sdk.ready && sdk.preloadManager.servingStrategy.adConfig != null);
            System.out.println("SDK ready: " + sdk.ready);
            // The SDK fetches the source config, runs the provider's script, stores the listed
            // campaigns and prefetches the card's image; the placements then serve them.
            waitFor(() -> sdk.preloadManager.servingStrategy.ads.size() == 2 && sdk.preloadManager.servingStrategy.ads
                    .stream().allMatch(ad -> ad.getStatus() == AdData.CampaignStatus.READY));
            // If the 10 s wait above timed out, this shows which campaigns are missing or not yet
            // READY.
            for (AdData ad : sdk.preloadManager.servingStrategy.ads) {
                System.out.println("campaign " + ad.getCampaignId() + ": " + ad.getStatus());
            }

            // One-element arrays let the anonymous listener set a flag that the waitFor lambda can
            // read, since captured locals must be effectively final.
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
            // The wait below allows 10 s. If onAdLoaded has not arrived by then, show and
            // everything after it is skipped, and onError only prints.
            interstitial.loadAd(3000);
            waitFor(() -> loaded[0]);
            if (loaded[0]) {
                // Under Robolectric, starting an activity only records its Intent. So the Intent
                // is taken from the application's shadow and the activity is built by hand.
                interstitial.show();
                Intent started = Shadows.shadowOf(app).getNextStartedActivity();
                System.out.println("interstitial: started " + (started != null ? started.getComponent().getShortClassName() : null));
                if (started != null) {
                    // setup drives the activity through create, start, post-create, resume and
                    // visible. The idle then runs the work those steps posted to the main looper.
                    Robolectric.buildActivity(InterstitialAdActivity.class, started).setup();
                    ShadowLooper.idleMainLooper();
                }
                // close runs while the built activity is still alive. The idle runs the work that
                // close posts before the display part starts.
                interstitial.close();
                ShadowLooper.idleMainLooper();
            }

            // A bare Activity, brought up to resumed, hosts the display ad so its view can be
            // attached to a window.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            RequestInfo info = new RequestInfo();
            info.setPlacement("feed_top");
            info.setTimeout(3000);
            final boolean[] answered = {false};
            DisplayAd display = new DisplayAd(host, new HashMap<String, Object>(), info);
            display.setAdListener(new __AdListener() {
                // onAdLoaded and onError both set answered, so the wait ends on either outcome;
                // getAdView then tells the two apart.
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
            // There are three outcomes. If the ad answered and has a view, the view is attached
            // and played. If it answered without a view, such as after onError, nothing more is
            // printed. If it gave no answer within 10 s, the timeout is reported.
            if (waitFor(() -> answered[0]) && display.getAdView(host) != null) {
                FrameLayout slot = new FrameLayout(host);
                host.setContentView(slot);
                // The slot is the activity's content view, so the ad's view is in the window
                // before play is called.
                slot.addView(display.getAdView(host));
                display.play();
                // Runs the main-looper work that play queued, so the callbacks it triggers are
                // printed before the test ends.
                ShadowLooper.idleMainLooper();
                System.out.println("display: shown in the host's view");
            } else if (!answered[0]) {
                System.out.println("display: no callback within 10 s");
            }
        }
    }

    /**
     * Works like a boolean supplier that may throw checked exceptions, so conditions can call code
     * that declares them.
     */
    interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Polls for at most 10 s, idling the main looper between checks so queued main-thread work,
     * such as listener callbacks, can run. It returns the result of one more check after the loop,
     * so true means the condition was met and false means it timed out. The condition is therefore
     * evaluated one extra time.
     */
    static boolean waitFor(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.met();
    }
}
