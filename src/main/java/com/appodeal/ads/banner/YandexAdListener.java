/*
 * Relays Yandex banner events for one request to the shared callback using the stored index,
 * request type and adapter. Loads and failures are forwarded as they are, leaving the application
 * counts as the click, and open and close events are ignored.
 */
package com.appodeal.ads.banner;

import androidx.annotation.NonNull;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequestError;

public class YandexAdListener implements AdEventListener {

    public final AdNetworkBase adapter;
    public final int index;
    public final int requestType;

    public YandexAdListener(AdNetworkBase adapter, int index, int requestType) {
        this.adapter = adapter;
        this.index = index;
        this.requestType = requestType;
    }

    @Override
    public void onAdLoaded() {
        AdManager3.getCallback().onLoaded(index, requestType, adapter);
    }

    @Override
    public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
        AdManager3.getCallback().onFailed(index, requestType, adapter);
    }

    @Override
    public void onAdLeftApplication() {
        // No separate click event is handled, so leaving the application is what gets reported as
        // a click.
        AdManager3.getCallback().onClicked(index, adapter);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

}
