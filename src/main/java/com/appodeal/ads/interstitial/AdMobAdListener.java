/*
 * Forwards each Google Mobile Ads interstitial callback to the AdManager4 singleton, tagged with
 * the adapter, ad id and ad type given at construction. Load success and failure pass all three
 * values, while open, leave-application and close pass only the id and the adapter, so leaving the
 * app is reported as a click.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.google.android.gms.ads.AdListener;

/**
 * AdMob interstitial callbacks.
 */
public class AdMobAdListener extends AdListener {

    public final AdNetworkBase2 owner;
    public final int adId;
    public final int adType;

    public AdMobAdListener(AdNetworkBase2 owner, int adId, int adType) {
        this.owner = owner;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void onAdLoaded() {
        AdManager4.getInstance().onAdLoaded(adId, adType, owner);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AdManager4.getInstance().onAdFailed(adId, adType, owner);
    }

    @Override
    public void onAdOpened() {
        AdManager4.getInstance().onAdShown(adId, owner);
    }

    @Override
    public void onAdLeftApplication() {
        AdManager4.getInstance().onAdClicked(adId, owner);
    }

    @Override
    public void onAdClosed() {
        AdManager4.getInstance().onAdClosed(adId, owner);
    }
}
