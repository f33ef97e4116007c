/*
 * Loads rewarded adapters for AdMob, Vungle and Unity Ads against configured network entries and
 * compares the event names AdManager2 recorded. The fill flags on MobileAds, Vungle and UnityAds
 * decide whether a load succeeds; setUp's start() turns them off and empties every registry. The
 * Vungle tests call the adapter's callback by hand to see how an error is reported, depending on
 * when it arrives and on the placement's state.
 */
package com.appodeal.ads.adapters2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdTestSupport;
import com.appodeal.ads.AdUnit;
import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewarded video through the AdMob adapter, and how Vungle's errors are reported. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    Activity activity;

    @Before
    public void setUp() {
        activity = AdTestSupport.start();
    }

    @Test
    public void admobRewardedVideoLoadsShowsRewardsAndCloses() throws Exception {
        MobileAds.fill = true;
        // Entry 0 of networkConfigs carries the key that load(activity, 0, 1) reads.
        AdManager2.networkConfigs.add(new AdUnit("admob", AdTestSupport.json("{\"admob_key\":\"ca-rewarded\"}")));
        AdMobRewardedAdapter adapter = new AdMobRewardedAdapter(new AdAdapterConfig(AdNetwork.get("admob"), Appodeal.REWARDED_VIDEO));

        adapter.load(activity, 0, 1);
        AdTestSupport.idle();
        // One show through AdManager2 yields shown, rewarded and closed in that order.
        AdManager2.getInstance().show(activity, 0);

        assertEquals("[loaded, shown, rewarded, closed]", AdManager2.getInstance().eventNames().toString());
    }

    @Test
    public void vungleExpiryAfterLoadIsExpiredOtherErrorsFailTheShow() throws Exception {
        Vungle.fill = true;
        AdManager2.networkConfigs.add(new AdUnit("vungle", AdTestSupport.json("{\"placement_id\":\"P1\",\"app_id\":\"v-app\",\"placements\":[\"P1\"]}")));
        VungleAdapter adapter = new VungleAdapter(new AdAdapterConfig(AdNetwork.get("vungle"), Appodeal.REWARDED_VIDEO));
        adapter.load(activity, 0, 1);
        AdTestSupport.idle();

        // This expiry comes after the loaded event and is reported as expired, while the next
        // error is reported as a failed show.
        adapter.callback.onError("P1", new VungleException(VungleException.AD_EXPIRED));
        adapter.callback.onError("P1", new VungleException(VungleException.UNKNOWN_ERROR));

        assertEquals("[loaded, expired, show_failed]", AdManager2.getInstance().eventNames().toString());
    }

    @Test
    public void vungleErrorOnAnAlreadyPlayablePlacementFailsTheShow() throws Exception {
        Vungle.fill = true;
        AdManager2.networkConfigs.add(new AdUnit("vungle", AdTestSupport.json("{\"placement_id\":\"P1\",\"app_id\":\"v-app\",\"placements\":[\"P1\"]}")));
        // A first adapter loads P1, so the placement is already playable when the second adapter
        // loads it; each load records loaded.
        new VungleAdapter(new AdAdapterConfig(AdNetwork.get("vungle"), Appodeal.REWARDED_VIDEO)).load(activity, 0, 1);
        AdTestSupport.idle();
        VungleAdapter adapter = new VungleAdapter(new AdAdapterConfig(AdNetwork.get("vungle"), Appodeal.REWARDED_VIDEO));
        adapter.load(activity, 0, 1);
        AdTestSupport.idle();

        // An error that is not an expiry fails the show even on a placement that was already
        // playable.
        adapter.callback.onError("P1", new VungleException(VungleException.UNKNOWN_ERROR));

        assertEquals("[loaded, loaded, show_failed]", AdManager2.getInstance().eventNames().toString());
    }

    @Test
    public void unityShowAfterTheZoneStoppedBeingReadyFailsTheShow() throws Exception {
        UnityAds.fill = true;
        // This entry goes in adUnits, where the AdMob and Vungle tests use networkConfigs.
        AdManager2.adUnits.add(new AdUnit("unity_ads", AdTestSupport.json("{\"app_id\":\"u-game\"}")));
        // No idle follows the load, yet loaded is the first recorded event.
        new UnityAdsRewardedAdapter(new AdAdapterConfig(AdNetwork.get("unity_ads"), Appodeal.REWARDED_VIDEO)).load(activity, 0, 1);
        // Fill is turned off after the load, so the zone is not ready when show runs.
        UnityAds.fill = false;
        AdManager2.getInstance().show(activity, 0);

        assertEquals("[loaded, show_failed]", AdManager2.getInstance().eventNames().toString());
    }
}
