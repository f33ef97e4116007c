/*
 * Runs the app's native ad path against a local MediationServer. setUp starts the server, points
 * AppodealSettings.serverUrl at it and registers counting callbacks. Each test stocks a stub
 * network inventory (AppodealX, Mintegral or AdMob), then initialize() publishes a JSON waterfall
 * for "app-key", calls Appodeal.initialize for NATIVE and idles until a load or a failure is
 * reported. Assertions read the callback counters, Native.events and the ads returned by
 * getNativeAds. tearDown stops the server after every test.
 */
package com.appodeal.ads.native_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.appodeal.ads.AdTestSupport;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeCallbacks;
import com.appodealx.sdk.AppodealX;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

import java.util.List;

import app.base.core.ui.comment.listener.NativeAdHolder;
import mediationserver.MediationServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quarador.android.a541.R;

/** The app's native path: Appodeal.initialize as MainActivity calls it, the waterfall from the server, ads handed to the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class NativeWaterfallTest {

    /**
     * Counts each callback so tests can assert exact totals; expiry is not counted.
     */
    static class Callbacks implements NativeCallbacks {
        int loaded;
        int failed;
        int shown;
        int clicked;

        @Override
        public void onNativeLoaded() {
            loaded++;
        }

        @Override
        public void onNativeFailedToLoad() {
            failed++;
        }

        @Override
        public void onNativeShown(NativeAd nativeAd) {
            shown++;
        }

        @Override
        public void onNativeClicked(NativeAd nativeAd) {
            clicked++;
        }

        @Override
        public void onNativeExpired() {
        }
    }

    MediationServer server;
    Activity activity;
    Callbacks callbacks = new Callbacks();

    @Before
    public void setUp() throws Exception {
        activity = AdTestSupport.start();
        // A server per test; it is stopped in tearDown.
        server = new MediationServer().start();
        AppodealSettings.serverUrl = server.url();
        // Callbacks are registered before initialize so that the first outcome is counted.
        Appodeal.setNativeCallbacks(callbacks);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The waterfall is stored before initialize. The wait ends as soon as either counter moves, so
     * it returns for tests expecting failure as well as for those expecting a load.
     */
    private void initialize(String waterfall) throws Exception {
        server.setWaterfall("app-key", new JSONArray(waterfall));
        Appodeal.initialize(activity, "app-key", Appodeal.NATIVE, false);
        AdTestSupport.idleUntil(() -> callbacks.loaded + callbacks.failed > 0);
    }

    @Test
    public void appodealXAdReachesTheAppAfterEarlierNetworksFail() throws Exception {
        AppodealX.nativeInventory.add(new com.appodealx.sdk.NativeAd("Title", "Body", "Install", "http://127.0.0.1/i.png", "http://127.0.0.1/c.png", 4.5, "http://127.0.0.1/land"));
        // AdMob has no ad; the Mintegral entry lacks its app_id and api_key, so it is skipped.
        initialize("[{\"name\":\"admob\",\"admob_key\":\"ca-1\"},{\"name\":\"mintegral\",\"unit_id\":\"u1\"},"
                + "{\"name\":\"appodealx\",\"url\":\"http://127.0.0.1/bid\",\"ad_units\":[{\"id\":\"x1\"}]}]");

        assertTrue(Appodeal.isInitialized(Appodeal.NATIVE));
        assertEquals(1, callbacks.loaded);
        // Entries are tagged with their waterfall position: AdMob at 0 fails, the skipped
        // Mintegral entry at 1 records nothing, and AppodealX at 2 loads.
        assertEquals("[failed#0, loaded#2]", Native.events.toString());
        List<NativeAd> ads = Appodeal.getNativeAds(1);
        assertEquals(1, ads.size());
        NativeAd ad = ads.get(0);
        assertEquals("Title", ad.getTitle());
        // The 4.5 given to the AppodealX ad comes back as a float rating.
        assertEquals(4.5f, ad.getRating(), 0.001f);

        // The feed's ad row, as NotzzListAdapter creates and binds it.
        NativeAdHolder holder = new NativeAdHolder(LayoutInflater.from(activity).inflate(R.layout.ad_item, new FrameLayout(activity), false));
        // Binding the row is expected to count as one show, and a tap on its call-to-action as one
        // click.
        holder.bind(ad);
        assertEquals("Install", holder.callToActionView.getText().toString());
        assertEquals(1, callbacks.shown);
        holder.callToActionView.performClick();
        assertEquals(1, callbacks.clicked);
    }

    @Test
    public void mintegralCampaignsBecomeAdsAndReportClicks() throws Exception {
        Campaign plain = new Campaign();
        plain.setAppName("Game");
        plain.setAdCall("Play");
        CampaignEx video = new CampaignEx();
        video.setAppName("Video game");
        video.setVideoUrlEncode("v.mp4");
        MtgNativeHandler.inventory.add(plain);
        MtgNativeHandler.inventory.add(video);
        // This Mintegral entry carries app_id and api_key, unlike the skipped entry in the first
        // test.
        initialize("[{\"name\":\"mintegral\",\"unit_id\":\"u1\",\"app_id\":\"a1\",\"api_key\":\"k1\"}]");

        List<NativeAd> ads = Appodeal.getNativeAds(2);
        assertEquals(2, ads.size());
        // Ads keep inventory order; only the CampaignEx with an encoded video URL reports video.
        assertFalse(ads.get(0).containsVideo());
        assertTrue(ads.get(1).containsVideo());

        NativeAdView view = new NativeAdView(activity);
        view.registerView(ads.get(0));
        view.performClick();
        assertEquals(1, callbacks.clicked);
    }

    @Test
    public void admobAdWithoutAllAssetsIsNotHandedOn() throws Exception {
        // Unlike the five-star test's ad, the fifth argument here is null; the test expects a
        // failure and no load.
        AdLoader.inventory.add(new UnifiedNativeAd("Headline", "Body", "Open", "http://127.0.0.1/i.png", null, null, false));
        initialize("[{\"name\":\"admob\",\"admob_key\":\"ca-1\"}]");

        assertEquals(0, callbacks.loaded);
        assertEquals(1, callbacks.failed);
    }

    @Test
    public void admobAdWithoutRatingShowsFiveStars() throws Exception {
        AdLoader.inventory.add(new UnifiedNativeAd("Headline", "Body", "Open", "http://127.0.0.1/i.png", "http://127.0.0.1/c.png", null, false));
        initialize("[{\"name\":\"admob\",\"admob_key\":\"ca-1\"}]");

        NativeAd ad = Appodeal.getNativeAds(1).get(0);
        // The ad was stocked with a null rating, and it is expected to read as 5.0.
        assertEquals(5.0f, ad.getRating(), 0.001f);
    }

    @Test
    public void disabledNetworkIsSkipped() throws Exception {
        AdLoader.inventory.add(new UnifiedNativeAd("Headline", "Body", "Open", "http://127.0.0.1/i.png", "http://127.0.0.1/c.png", 4.0, false));
        // The network is disabled before initialize. The stub ad is expected to remain in the
        // inventory, untaken, while the load fails.
        Appodeal.disableNetwork(activity, "admob", Appodeal.ALL);
        initialize("[{\"name\":\"admob\",\"admob_key\":\"ca-1\"}]");

        assertEquals(1, callbacks.failed);
        assertEquals(1, AdLoader.inventory.size());
    }
}
