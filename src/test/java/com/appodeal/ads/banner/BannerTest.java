/*
 * Loads banner adapters and compares the event names AdManager3 recorded. AdmobBannerAdapter fills
 * or fails according to MobileAds.fill. HtmlMraidAd takes markup inline or fetched from a
 * MediationServer URL. The html helper adds a new request on each call and loads that one, so a
 * second call checks the frequency cap across requests. Sizes are checked after load, and markup
 * still too wide after scaling to banner height fails the load.
 */
package com.appodeal.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdRequest2;
import com.appodeal.ads.AdTestSupport;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.MobileAds;

import mediationserver.MediationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Banners through the AdMob adapter, and in-house HTML banners under their frequency cap. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    Activity activity;

    @Before
    public void setUp() {
        activity = AdTestSupport.start();
    }

    private AdmobBannerAdapter admob() throws Exception {
        // Each call adds another admob unit; load reads index 0.
        AdManager3.adUnits.add(new AdUnit("admob", AdTestSupport.json("{\"admob_key\":\"ca-banner\"}")));
        AdmobBannerAdapter adapter = new AdmobBannerAdapter(new AdAdapterConfig(AdNetwork.get("admob"), Appodeal.BANNER));
        adapter.load(activity, 0, 1);
        AdTestSupport.idle();
        return adapter;
    }

    @Test
    public void admobBannerLoadsShowsAndReportsClicks() throws Exception {
        MobileAds.fill = true;
        AdmobBannerAdapter adapter = admob();
        // A loaded AdMob banner is 50 high.
        assertEquals(50, adapter.height);

        adapter.show(activity, 0, new AdManager3.AdData(0), false, null);
        // The ad listener's left-application callback is what records the click here.
        adapter.adView.getAdListener().onAdLeftApplication();

        assertEquals("[loaded, shown, clicked]", AdManager3.events.eventNames().toString());
    }

    @Test
    public void admobNoFillIsAFailedLoad() throws Exception {
        admob();
        // Fill stays off from start(), so the load is recorded as failed.
        assertEquals("[failed]", AdManager3.events.eventNames().toString());
    }

    private HtmlMraidAd html() throws Exception {
        // The freq block allows a count of 1 over a period of 3600.
        AdManager3.requests.add(new AdRequest2("html", AdTestSupport.json("{\"html\":\"<div>ad</div>\",\"width\":\"320\",\"height\":\"50\","
                + "\"package\":\"creative-1\",\"freq\":{\"count\":1,\"period\":3600}}")));
        HtmlMraidAd adapter = new HtmlMraidAd(new AdAdapterConfig(AdNetwork.get("html"), Appodeal.BANNER));
        // Loads the request just added, so a second call uses index 1.
        adapter.load(activity, AdManager3.requests.size() - 1, 1);
        AdTestSupport.idle();
        return adapter;
    }

    @Test
    public void htmlBannerIsCappedAfterItsShows() throws Exception {
        HtmlMraidAd first = html();
        assertEquals("[loaded]", AdManager3.events.eventNames().toString());
        // getView displays the creative, using up its one allowed display.
        first.getView();
        assertTrue(first.mraidView.isDisplayed());

        // The second request for the same creative is refused: a failed event, and the request is
        // marked skipped.
        html();

        assertEquals("[loaded, failed]", AdManager3.events.eventNames().toString());
        assertTrue(AdManager3.requests.get(1).skipped);
    }

    @Test
    public void mraidBannerMarkupIsFetchedFromItsUrl() throws Exception {
        MediationServer server = new MediationServer().start();
        try {
            // The answer gives width 300 and height 0.
            server.put("/creative", "{\"html\":\"<div>fetched</div>\",\"width\":300,\"height\":0}");
            AdManager3.requests.add(new AdRequest2("html", AdTestSupport.json("{\"mraid_url\":\"" + server.url() + "/creative\",\"width\":\"320\",\"height\":\"50\"}")));
            HtmlMraidAd adapter = new HtmlMraidAd(new AdAdapterConfig(AdNetwork.get("html"), Appodeal.BANNER));
            adapter.load(activity, 0, 1);
            // The markup arrives over HTTP, so the looper runs until an event is recorded or five
            // seconds pass.
            AdTestSupport.idleUntil(() -> !AdManager3.events.events.isEmpty());

            assertEquals("[loaded]", AdManager3.events.eventNames().toString());
            assertEquals("<div>fetched</div>", adapter.mraidView.getData());
            // A positive size in the answer replaces the configured one; zero keeps it.
            assertEquals(300, adapter.width);
            assertEquals(50, adapter.height);
        } finally {
            server.stop();
        }
    }

    @Test
    public void oversizedHtmlBannerIsScaledToBannerHeight() throws Exception {
        AdManager3.requests.add(new AdRequest2("html", AdTestSupport.json("{\"html\":\"<div>ad</div>\",\"width\":\"3000\",\"height\":\"100\"}")));
        HtmlMraidAd adapter = new HtmlMraidAd(new AdAdapterConfig(AdNetwork.get("html"), Appodeal.BANNER));
        adapter.load(activity, 0, 1);
        // The configured size is 3000 by 100.
        AdTestSupport.idle();

        // 3000x100 scales to 1500x50, still wider than the screen.
        assertEquals("[failed]", AdManager3.events.eventNames().toString());
    }
}
