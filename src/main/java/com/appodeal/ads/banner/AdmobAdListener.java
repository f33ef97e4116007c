/*
 * Bridges the Google Mobile Ads banner listener to the shared ad callback. Each load, failure or
 * leave-application event is forwarded with the unit index, request type and owning adapter
 * captured at construction, so the callback can tell which request produced it. Open and close
 * events are ignored.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdmobAdListener extends AdListener {

    public final AdNetworkBase adapter;
    public final AdSize adSize;
    public final int index;
    public final int requestType;

    public AdmobAdListener(final AdNetworkBase adNetworkBase, final int index, final int requestType, AdSize adSize) {
        super();
        this.adapter = adNetworkBase;
        this.index = index;
        this.requestType = requestType;
        this.adSize = adSize;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(final int i) {
        AdManager3.getCallback().onFailed(index, requestType, adapter);
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the application is the only event here that is reported as a click.
        AdManager3.getCallback().onClicked(index, adapter);
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {
        // The size is compared by reference with the SMART_BANNER constant, which
        // AdmobBannerAdapter sets on the view when smart banners are enabled. Only that case
        // reaches the smart callback, which is passed true as its last argument.
        if (adSize == AdSize.SMART_BANNER) {
            AdManager3.getCallback().onLoadedSmart(index, requestType, adapter, true);
        } else {
            AdManager3.getCallback().onLoaded(index, requestType, adapter);
        }
    }

}
