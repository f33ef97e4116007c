/*
 * Drives interstitial adapters under Robolectric and checks the order of the event names they
 * record. Each test sets static flags or inventory on the stubbed network SDKs (StartAppAd,
 * AppLovinSdk, UnityAds). It then registers an AdUnit config, builds the adapter for
 * Appodeal.INTERSTITIAL and calls load and, where needed, show. The recorded sequence is compared
 * as a string, such as "[loaded, shown, closed]". The network stubs, config lists and event logs
 * are all static, so each test depends on what earlier setup left in them.
 */
package com.appodeal.ads.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdTestSupport;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.adapters3.UnityAdsAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interstitials through the StartApp adapter, and the rules other adapters apply to what they load. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    Activity activity;

    @Before
    public void setUp() {
        // A fresh activity for each test; it is the context that every load and show call below
        // receives.
        activity = AdTestSupport.start();
    }

    /**
     * The "startapp" config unit is added before the adapter is built, and idle() runs before
     * returning, so callers read events only after the load has been driven.
     */
    private StartAppInterstitialAdapter startApp(String json) throws Exception {
        AdManager4.adConfigs.add(new AdUnit("startapp", AdTestSupport.json(json)));
        StartAppInterstitialAdapter adapter = new StartAppInterstitialAdapter(new AdAdapterConfig(AdNetwork.get("startapp"), Appodeal.INTERSTITIAL));
        adapter.load(activity, 0, 1);
        AdTestSupport.idle();
        return adapter;
    }

    @Test
    public void startAppInterstitialLoadsShowsAndCloses() throws Exception {
        StartAppAd.fill = true;
        StartAppInterstitialAdapter adapter = startApp("{\"app_id\":\"sa-1\"}");

        adapter.show(activity, 0);

        // A single show call is expected to produce both the shown and closed events after the
        // load's loaded event.
        assertEquals("[loaded, shown, closed]", AdManager4.events.eventNames().toString());
    }

    @Test
    public void priceFloorFromTheServerIsSentToStartApp() throws Exception {
        StartAppAd.fill = true;
        // The stub offers a CPM of 1.0, and the server config below asks for a floor of 2.5. The
        // load is expected to fail, and the later show is expected to report show_failed instead
        // of showing.
        StartAppAd.availableCpm = 1.0;
        StartAppInterstitialAdapter adapter = startApp("{\"app_id\":\"sa-1\",\"pf\":2.5}");

        adapter.show(activity, 0);

        assertEquals("[failed, show_failed]", AdManager4.events.eventNames().toString());
    }

    /**
     * Puts one interstitial-size AppLovin ad, video or not, into the stub inventory before the
     * config unit is added and the load runs.
     */
    private void appLovin(boolean video, String json) throws Exception {
        AppLovinSdk.inventory.add(new AppLovinAd(AppLovinAdSize.INTERSTITIAL, video));
        AdManager4.adConfigs.add(new AdUnit("applovin", AdTestSupport.json(json)));
        new AppLovinInterstitial(new AdAdapterConfig(AdNetwork.get("applovin"), Appodeal.INTERSTITIAL)).load(activity, 0, 1);
        AdTestSupport.idle();
    }

    @Test
    public void appLovinRejectsVideoOnlyWhenCheckVideoIsSet() throws Exception {
        appLovin(true, "{\"applovin_key\":\"k\",\"check_video\":true}");
        assertEquals("[failed]", AdManager4.events.eventNames().toString());

        // Between the two halves the second assertion expects a lone loaded entry, so the first
        // half's failed entry must not carry over.
        AdTestSupport.reset();
        appLovin(true, "{\"applovin_key\":\"k\"}");
        assertEquals("[loaded]", AdManager4.events.eventNames().toString());
    }

    @Test
    public void moPubExpiryIsReportedApartFromOtherFailures() {
        MoPubInterstitialAdapter adapter = new MoPubInterstitialAdapter(new AdAdapterConfig(AdNetwork.get("mopub"), Appodeal.INTERSTITIAL));
        // The listener is built directly and its callbacks are invoked by hand, so no load runs.
        MoPubInterstitialListener listener = new MoPubInterstitialListener(adapter, 0, 1);
        com.mopub.mobileads.MoPubInterstitial interstitial = new com.mopub.mobileads.MoPubInterstitial(activity, "unit");

        listener.onInterstitialFailed(interstitial, MoPubErrorCode.NO_FILL);
        // NO_FILL is expected to record failed, while EXPIRED records expired, in call order.
        listener.onInterstitialFailed(interstitial, MoPubErrorCode.EXPIRED);

        assertEquals("[failed, expired]", AdManager4.events.eventNames().toString());
    }

    @Test
    public void unityVideoShowOnAZoneNoLongerReadyFailsTheShow() throws Exception {
        UnityAds.fill = true;
        // Unlike the other tests, Unity's config goes into InterstitialController.networks, and
        // its events are read from the controller.
        InterstitialController.networks.add(new AdUnit("unity_ads", AdTestSupport.json("{\"app_id\":\"u-game\"}")));
        new UnityAdsAdapter(new AdAdapterConfig(AdNetwork.get("unity_ads"), Appodeal.INTERSTITIAL)).load(activity, 0, 1);
        // Fill is turned off between load and show, so the loaded ad is expected to be unavailable
        // when shown, giving loaded then show_failed.
        UnityAds.fill = false;
        InterstitialController.get().show(activity, 0);

        assertEquals("[loaded, show_failed]", InterstitialController.get().eventNames().toString());
    }
}
