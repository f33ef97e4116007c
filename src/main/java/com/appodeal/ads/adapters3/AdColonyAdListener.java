/*
 * Relays one AdColony interstitial request to InterstitialController, keyed by index and
 * requestId. Fill and no-fill report the load result with both values, while open, click, close
 * and expiry report with index only. This listener implements no reward callback, so no finish
 * event ever comes from it.
 */
package com.appodeal.ads.adapters3;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodeal.ads.AdObject;
import com.appodeal.ads.InterstitialController;

/**
 * Forwards AdColony request and display events for one network entry to InterstitialController; a
 * filled request hands the ad to the adapter for show.
 */
public class AdColonyAdListener extends AdColonyInterstitialListener {

    public final AdColonyAdapter adapter;
    public final int index;
    public final int requestId;

    public AdColonyAdListener(AdColonyAdapter adapter, int index, int requestId) {
        this.adapter = adapter;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        // The ad is stored before onLoaded is called, so the adapter already holds it whenever the
        // controller reacts to the load.
        adapter.interstitial = ad;
        InterstitialController.get().onLoaded(index, requestId, adapter);
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        InterstitialController.get().onLoadFailed(index, requestId, adapter);
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        InterstitialController.get().onShown(index, adapter);
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        InterstitialController.get().onClicked(index, adapter);
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        InterstitialController.get().onClosed(index, adapter);
    }

    @Override
    public void onExpiring(AdColonyInterstitial ad) {
        // Expiry is reported through onExpired with the adapter passed as an AdObject. A zone that
        // only fails to fill goes to onLoadFailed instead.
        InterstitialController.get().onExpired(index, (AdObject) adapter);
    }
}
