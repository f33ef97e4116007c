/*
 * Reports AppodealX banner events for one request to the shared callback. On load it copies
 * details from the BannerView onto the adapter before sending onLoaded, so the callback sees them
 * already set. Those details are the serving network name, the ad info and ad id when matching
 * info exists, and the banner height.
 */
package com.appodeal.ads.banner;

import androidx.annotation.NonNull;

import com.appodealx.sdk.AdError;
import com.appodealx.sdk.BannerListener;
import com.appodealx.sdk.BannerView;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.networks.AppodealXNetwork;

import org.json.JSONObject;

public class AppodealXBannerListener implements BannerListener {

    public final AdNetworkBase adapter;
    public final int index;
    public final int requestType;

    public AppodealXBannerListener(AdNetworkBase adapter, int index, int requestType) {
        this.adapter = adapter;
        this.index = index;
        this.requestType = requestType;
    }

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        adapter.setNetworkName(bannerView.getNetworkName());
        // Ad info is looked up by the served ad id. When none is found, the info, the registration
        // and the ad id are all left unchanged, but the load is still reported.
        JSONObject json = ((AppodealXNetwork) adapter.getNetwork()).getAdInfo(bannerView.getAdId());
        if (json != null) {
            adapter.setAdInfo(json);
            // Registers the served ad id against this adapter's id in the ad unit.
            AdManager3.adUnits.get(index).registerAd(adapter.getId(), bannerView.getAdId());
            adapter.setAdId(bannerView.getAdId());
        }
        // The raw banner height is stored here, whereas AppodealXBannerAdapter.getHeight passes
        // the same value through dpToPx.
        adapter.height = bannerView.getBannerHeight();
        AdManager3.getCallback().onLoaded(index, requestType, adapter);
    }

    @Override
    public void onBannerFailedToLoad(@NonNull AdError adError) {
        AdManager3.getCallback().onFailed(index, requestType, adapter);
    }

    @Override
    public void onBannerClicked() {
        AdManager3.getCallback().onClicked(index, adapter);
    }

    @Override
    public void onBannerExpired() {
    }

}
