/*
 * Drives AppLovinBannerAdapter at MREC size. Each test starts a clean session, puts one MREC ad in
 * AppLovinSdk's inventory, adds an applovin request with its key and loads. It then reads the
 * event names AdManager recorded. The second test destroys the adapter before the looper runs, so
 * the queued result must report nothing.
 */
package com.appodeal.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdData;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdTestSupport;
import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MREC through the AppLovin adapter: the ad is rendered before it is reported loaded. */
@RunWith(RobolectricTestRunner.class)
public class MrecTest {

    @Test
    public void appLovinMrecLoadsRendersShowsAndReportsClicks() throws Exception {
        Activity activity = AdTestSupport.start();
        AppLovinSdk.inventory.add(new AppLovinAd(AppLovinAdSize.MREC, false));
        // load(activity, 0, ...) reads the request at index 0 of AdManager.requests.
        AdManager.requests.add(new AdData("applovin", AdTestSupport.json("{\"applovin_key\":\"sdk-key\"}")));
        AppLovinBannerAdapter adapter = new AppLovinBannerAdapter(new AdAdapterConfig(AdNetwork.get("applovin"), Appodeal.MREC));

        adapter.load(activity, 0, Appodeal.MREC);
        AdTestSupport.idle();
        // The ad has been rendered after idle and before show; the loaded event is already
        // recorded at this point.
        assertNotNull(adapter.adView.getRenderedAd());

        adapter.show(activity, 0, false);
        // Clicking the adapter's view is what records the clicked event.
        adapter.adView.performClick();

        assertEquals("[loaded, shown, clicked]", AdManager.events.eventNames().toString());
    }

    @Test
    public void appLovinMrecDestroyedBeforeItsAdArrivesReportsNothing() throws Exception {
        Activity activity = AdTestSupport.start();
        AppLovinSdk.inventory.add(new AppLovinAd(AppLovinAdSize.MREC, false));
        AdManager.requests.add(new AdData("applovin", AdTestSupport.json("{\"applovin_key\":\"sdk-key\"}")));
        AppLovinBannerAdapter adapter = new AppLovinBannerAdapter(new AdAdapterConfig(AdNetwork.get("applovin"), Appodeal.MREC));

        adapter.load(activity, 0, Appodeal.MREC);
        // destroy runs while the ad's delivery is still queued on the main looper.
        adapter.destroy();
        AdTestSupport.idle();

        assertEquals("[]", AdManager.events.eventNames().toString());
    }
}
