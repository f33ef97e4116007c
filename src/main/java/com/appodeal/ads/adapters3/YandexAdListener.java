/*
 * Relays a Yandex interstitial's events to InterstitialController under the index and requestId
 * fixed at construction. None of the Yandex callbacks here carry an ad object, so these two ints
 * and the adapter are the only link back to the request. Load results carry both values, while
 * show, dismiss and click carry index only.
 */
package com.appodeal.ads.adapters3;

import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.NetworkAdapter;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialEventListener;

/**
 * Forwards Yandex interstitial events for one network entry to InterstitialController; leaving the
 * application is what gets reported as a click.
 */
public class YandexAdListener implements InterstitialEventListener {

    public final NetworkAdapter adapter;
    public final int index;
    public final int requestId;

    public YandexAdListener(NetworkAdapter adapter, int index, int requestId) {
        this.adapter = adapter;
        this.index = index;
        this.requestId = requestId;
    }

    @Override
    public void onInterstitialLoaded() {
        InterstitialController.get().onLoaded(index, requestId, adapter);
    }

    @Override
    public void onInterstitialFailedToLoad(AdRequestError error) {
        // The AdRequestError is not read, so every load error is reported alike.
        InterstitialController.get().onLoadFailed(index, requestId, adapter);
    }

    @Override
    public void onInterstitialShown() {
        InterstitialController.get().onShown(index, adapter);
    }

    @Override
    public void onInterstitialDismissed() {
        InterstitialController.get().onClosed(index, adapter);
    }

    @Override
    public void onAdLeftApplication() {
        InterstitialController.get().onClicked(index, adapter);
    }

    /**
     * onAdClosed and onAdOpened report nothing; the close is taken only from
     * onInterstitialDismissed.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
