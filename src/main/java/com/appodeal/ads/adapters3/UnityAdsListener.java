/*
 * Forwards Unity Ads playback events to the interstitial controller, using the adapter and id
 * given at construction. It also marks the adapter available when a zone becomes ready.
 */
package com.appodeal.ads.adapters3;

import com.appodeal.ads.AdAvailability;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.NetworkAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsListener implements IUnityAdsListener {
    public final int requestId;
    public final NetworkAdapter adapter;

    public UnityAdsListener(NetworkAdapter adapter, int requestId){
        this.adapter = adapter;
        this.requestId = requestId;
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState state) {
        // Completion is reported only for COMPLETED finishes, but every finish is reported as
        // closed.
        if (state == UnityAds.FinishState.COMPLETED) {
            InterstitialController.get().onCompleted(requestId, adapter);
        }
        InterstitialController.get().onClosed(requestId, adapter);
    }

    /**
     * Assumes the adapter is a UnityAdsAdapter. Setting AVAILABLE lets later loads poll again
     * after a timeout.
     */
    @Override
    public void onUnityAdsReady(String zoneId) {
        ((UnityAdsAdapter)adapter).status = AdAvailability.AvailabilityStatus.AVAILABLE;
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Errors are only logged; a zone that never becomes ready is failed by the adapter's
        // polling.
        Appodeal.log(s);
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        InterstitialController.get().onShown(requestId, adapter);
    }
}
