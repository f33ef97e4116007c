/*
 * Bridges AppodealX full-screen ad events for one request to the AdManager4 callback. On load it
 * records the serving network name. When the network object has eCPM data for the ad id, it stores
 * that data on the adapter and the ad id on both the adapter and the request, then reports success
 * and hands the ad to the AppodealXInterstitial for showing. Failures, clicks, shows, show
 * failures and closes are forwarded directly; expiry and completion are ignored.
 */
package com.appodeal.ads.interstitial;

import androidx.annotation.NonNull;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.AppodealXNetwork;
import com.appodealx.sdk.AdError;
import com.appodealx.sdk.FullScreenAd;
import com.appodealx.sdk.FullScreenAdListener;

import org.json.JSONObject;

public class AppodealXAdListener implements FullScreenAdListener {

    public int requestId;
    public int adPosition;
    public AdNetworkBase2 adNetwork;

    public AppodealXAdListener(AdNetworkBase2 adNetwork, int requestId, int adPosition) {
        this.adNetwork = adNetwork;
        this.requestId = requestId;
        this.adPosition = adPosition;
    }

    @Override
    public int getPlacementId() {
        // The placement id is read from AdManager4's current placement each time the SDK asks for
        // it.
        return AdManager4.getPlacement().getId();
    }

    @Override
    public void onFullScreenAdLoaded(FullScreenAd fullScreenAd) {
        adNetwork.setNetworkName(fullScreenAd.getNetworkName());
        JSONObject eCPMData = ((AppodealXNetwork) adNetwork.getNetwork()).getEcpmData(fullScreenAd.getAdId());
        // Without eCPM data the ad still counts as loaded, but no eCPM or ad id is recorded.
        if (eCPMData != null) {
            adNetwork.setEcpmData(eCPMData);
            AdManager4.requests.get(requestId).putAdId(adNetwork.getNetworkId(), fullScreenAd.getAdId());
            adNetwork.setAdId(fullScreenAd.getAdId());
        }
        AdManager4.getCallback().onLoaded(requestId, adPosition, adNetwork);
        ((AppodealXInterstitial)adNetwork).setFullScreenAd(fullScreenAd);
    }

    @Override
    public void onFullScreenAdFailedToLoad(AdError adError) {
        AdManager4.getCallback().onLoadFailed(requestId, adPosition, adNetwork);
    }

    @Override
    public void onFullScreenAdExpired() {}

    @Override
    public void onFullScreenAdClicked() {
        AdManager4.getCallback().onClicked(requestId, adNetwork);
    }

    @Override
    public void onFullScreenAdShown() {
        AdManager4.getCallback().onShown(requestId, adNetwork);
    }

    @Override
    public void onFullScreenAdFailedToShow(@NonNull AdError adError) {
        // Show failures carry no request id or adapter, only the flag true.
        AdManager4.getCallback().onShowFailed(true);
    }

    @Override
    public void onFullScreenAdClosed(boolean b) {
        AdManager4.getCallback().onClosed(requestId, adNetwork);
    }

    @Override
    public void onFullScreenAdCompleted() {

    }
}
