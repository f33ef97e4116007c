/*
 * Maps the callbacks of one Flurry interstitial onto the object returned by
 * AdManager4.getCallback(), identified by requestId and adPosition. A fetch reports the load with
 * both values; display, close and click report with requestId only. onRendered, onAppExit and
 * onVideoCompleted do nothing, so rendering shows up only through display and errors.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;

/**
 * Forwards Flurry interstitial events to the interstitial manager. A fetch error fails the load, a
 * render error fails the show.
 */
public class Notification2 implements FlurryAdInterstitialListener {

    public final AdNetworkBase2 adNetwork;
    public final int requestId;
    public final int adPosition;

    public Notification2(AdNetworkBase2 adNetwork, int requestId, int adPosition) {
        this.adNetwork = adNetwork;
        this.requestId = requestId;
        this.adPosition = adPosition;
    }

    @Override
    public void onFetched(FlurryAdInterstitial ad) {
        // A fetch, not a render, is what marks the ad as loaded.
        AdManager4.getCallback().onLoaded(requestId, adPosition, adNetwork);
    }

    @Override
    public void onRendered(FlurryAdInterstitial ad) {
    }

    @Override
    public void onDisplay(FlurryAdInterstitial ad) {
        AdManager4.getCallback().onShown(requestId, adNetwork);
    }

    @Override
    public void onClose(FlurryAdInterstitial ad) {
        AdManager4.getCallback().onClosed(requestId, adNetwork);
    }

    @Override
    public void onAppExit(FlurryAdInterstitial ad) {
    }

    @Override
    public void onClicked(FlurryAdInterstitial ad) {
        AdManager4.getCallback().onClicked(requestId, adNetwork);
    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial ad) {
    }

    /**
     * Error types other than FETCH and RENDER match neither branch and report nothing. errorCode
     * is not read in either case.
     */
    @Override
    public void onError(FlurryAdInterstitial ad, FlurryAdErrorType type, int errorCode) {
        if (type == FlurryAdErrorType.FETCH) {
            AdManager4.getCallback().onLoadFailed(requestId, adPosition, adNetwork);
        } else if (type == FlurryAdErrorType.RENDER) {
            // A render error carries no ids, only the constant true.
            AdManager4.getCallback().onShowFailed(true);
        }
    }
}
