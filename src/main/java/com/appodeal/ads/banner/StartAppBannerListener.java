/*
 * Forwards StartApp banner events for one request to the shared callback, tagging each with the
 * unit index, request type and adapter given at construction. Received ads become loads, failures
 * become failures and clicks become clicks. The view passed by the SDK is not used.
 */
package com.appodeal.ads.banner;

import android.view.View;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.startapp.android.publish.ads.banner.BannerListener;

public class StartAppBannerListener implements BannerListener {

    public final AdNetworkBase adapter;
    public final int index;
    public final int requestType;

    public StartAppBannerListener(final AdNetworkBase adNetworkBase, final int index, final int requestType) {
        this.adapter = adNetworkBase;
        this.index = index;
        this.requestType = requestType;
    }

    @Override
    public void onReceiveAd(final View view) {
        AdManager3.getCallback().onLoaded(index, requestType, adapter);
    }

    @Override
    public void onFailedToReceiveAd(final View view) {
        AdManager3.getCallback().onFailed(index, requestType, adapter);
    }

    @Override
    public void onClick(final View view) {
        AdManager3.getCallback().onClicked(index, adapter);
    }

}
