/*
 * Receives AppLovin load and click events for one banner request. A received ad is not reported as
 * loaded here; it is passed to AppLovinBannerAdapter.showAd, which renders it and only then
 * reports the load. Clicks and failures go straight to the shared callback with the stored index
 * and request type.
 */
package com.appodeal.ads.banner;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;

public class AppLovinAdListener implements AppLovinAdClickListener, AppLovinAdLoadListener {

    /**
     * This must be an AppLovinBannerAdapter whenever an ad is received, because adReceived casts
     * it in order to call showAd.
     */
    public final AdNetworkBase adapter;
    public final int index;
    public final int requestType;

    public AppLovinAdListener(AdNetworkBase adapter, int index, int requestType) {
        this.adapter = adapter;
        this.index = index;
        this.requestType = requestType;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdManager3.getCallback().onClicked(index, adapter);
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        ((AppLovinBannerAdapter) adapter).showAd(ad, this);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        AdManager3.getCallback().onFailed(index, requestType, adapter);
    }

}
