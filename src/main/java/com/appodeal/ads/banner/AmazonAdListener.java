/*
 * Translates Amazon banner events into calls on the shared ad callback for one request, identified
 * by the unit index and request type held in its fields. On success it first stores
 * network-specific ad data on the adapter and then reports the load. Failures are reported
 * directly, and expand, collapse and dismiss events are ignored.
 */
package com.appodeal.ads.banner;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.networks.AmazonNetwork;

public class AmazonAdListener implements com.amazon.device.ads.AdListener {

    public final AdNetworkBase adapter;
    public final int index;
    public final int requestType;

    public AmazonAdListener(AdNetworkBase adapter, int index, int requestType) {
        this.adapter = adapter;
        this.index = index;
        this.requestType = requestType;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        // Ad data is set before onLoaded, so whatever the callback does on load can already read
        // it.
        adapter.setAdData(((AmazonNetwork) adapter.getNetwork()).getAdData(ad));
        AdManager3.getCallback().onLoaded(index, requestType, adapter);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        AdManager3.getCallback().onFailed(index, requestType, adapter);
    }

    @Override
    public void onAdExpanded(Ad ad) {
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdDismissed(Ad ad) {
    }

}
