/*
 * Maps PresageInterstitialCallback events onto AdManager4 calls for one adapter, ad id and type.
 * onAdNotLoaded and onAdNotAvailable are both reported as load failures, and onAdAvailable does
 * nothing. onAdError becomes either an expired report or a plain failure, depending on the error
 * code.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkAdapter;
import com.appodeal.ads.AdNetworkBase2;
import io.presage.interstitial.PresageInterstitialCallback;

public class PresageInterstitialListener implements PresageInterstitialCallback {
    public final AdNetworkBase2 owner;
    public final int adId;
    public final int adType;
    public PresageInterstitialListener(AdNetworkBase2 owner, int adId, int adType) {
        this.owner = owner;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded() {
        AdManager4.getInstance().onAdLoaded(adId, adType, owner);
    }

    @Override
    public void onAdNotLoaded() {
        // Reported exactly like onAdNotAvailable and non-expired errors, so the manager receives
        // the same failure call for all three.
        AdManager4.getInstance().onAdFailed(adId, adType, owner);
    }

    @Override
    public void onAdDisplayed() {
        AdManager4.getInstance().onAdShown(adId, owner);
    }

    @Override
    public void onAdClosed() {
        AdManager4.getInstance().onAdClosed(adId, owner);
    }

    @Override
    public void onAdAvailable() {
    }

    @Override
    public void onAdNotAvailable() {
        AdManager4.getInstance().onAdFailed(adId, adType, owner);
    }

    @Override
    public void onAdError(int i) {
        // error code 4 is treated as an expired ad
        if (i == 4) {
            // The expired path needs the owner as an AdNetworkAdapter; any other owner makes this
            // cast throw ClassCastException.
            AdManager4.getInstance().onAdExpired(adId, (AdNetworkAdapter) owner);
        } else {
            AdManager4.getInstance().onAdFailed(adId, adType, owner);
        }
    }
}
