/*
 * Relays ad events for one adapter and ad id to the ad manager, and records readiness in the
 * rewarded adapter's shared availability status.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdAvailability;
import com.appodeal.ads.NetworkAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsListener implements IUnityAdsListener {
    public final int adId;
    public final NetworkAdapter adapter;

    public UnityAdsListener(NetworkAdapter adapter, int adId) {
        this.adapter = adapter;
        this.adId = adId;
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        // Setting AVAILABLE clears an earlier NOT_AVAILABLE_AFTER_DELAY, so later loads may poll
        // again.
        UnityAdsRewardedAdapter.availability = AdAvailability.AvailabilityStatus.AVAILABLE;
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        AdManager2.getInstance().onShown(adId, adapter);
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState state) {
        // Closed is reported for every finish state, preceded by completed only when the video
        // played to the end.
        if (state == UnityAds.FinishState.COMPLETED) {
            AdManager2.getInstance().onCompleted(adId, adapter);
        }
        AdManager2.getInstance().onClosed(adId, adapter);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // Errors are only logged; no load or show failure is reported from here.
        Appodeal.log(message);
    }
}
