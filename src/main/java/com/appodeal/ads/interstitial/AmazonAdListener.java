/*
 * Relays Amazon ad SDK interstitial events to AdManager4 for one adapter, ad id and type. On load
 * it first stores data built by the network from the loaded Ad on the owning adapter and then
 * reports success. Failure maps to onAdFailed and dismissal to onAdClosed, while expand and
 * collapse do nothing.
 */
package com.appodeal.ads.interstitial;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkAdapter;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.AmazonNetwork;

public class AmazonAdListener implements AdListener {

    public final AdNetworkBase2 owner;
    public final int adId;
    public final int adType;

    public AmazonAdListener(AdNetworkBase2 owner, int adId, int adType) {
        this.owner = owner;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        ((AdNetworkAdapter) owner).setData(((AmazonNetwork) ((AdNetworkAdapter) owner).getNetwork()).buildData(ad));
        AdManager4.getInstance().onAdLoaded(adId, adType, owner);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        AdManager4.getInstance().onAdFailed(adId, adType, owner);
    }

    @Override
    public void onAdExpanded(Ad ad) {

    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {
        AdManager4.getInstance().onAdClosed(adId, owner);
    }
}
