/*
 * Relays a Yandex interstitial's events to AdManager4.getInstance() under the adId and adType
 * fixed at construction. Load results carry both values, while shown, dismissed and
 * left-application carry adId only. The Yandex callbacks here pass no ad object, so the stored
 * fields are what tie an event to its request.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.InterstitialEventListener;

/**
 * Forwards Yandex interstitial events to the interstitial manager; leaving the application is what
 * gets reported as a click.
 */
public class YandexInterstitialListener implements InterstitialEventListener {

    public final AdNetworkBase2 owner;
    public final int adId;
    public final int adType;

    public YandexInterstitialListener(AdNetworkBase2 owner, int adId, int adType) {
        this.owner = owner;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void onInterstitialLoaded() {
        AdManager4.getInstance().onAdLoaded(adId, adType, owner);
    }

    @Override
    public void onInterstitialFailedToLoad(AdRequestError error) {
        // The AdRequestError is not read, so every load failure is reported alike.
        AdManager4.getInstance().onAdFailed(adId, adType, owner);
    }

    @Override
    public void onInterstitialShown() {
        AdManager4.getInstance().onAdShown(adId, owner);
    }

    @Override
    public void onInterstitialDismissed() {
        AdManager4.getInstance().onAdClosed(adId, owner);
    }

    @Override
    public void onAdLeftApplication() {
        AdManager4.getInstance().onAdClicked(adId, owner);
    }

    /**
     * onAdClosed and onAdOpened are left empty; the close is reported only from
     * onInterstitialDismissed.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
