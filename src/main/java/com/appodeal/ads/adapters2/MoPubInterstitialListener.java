/*
 * Passes a MoPub interstitial's lifecycle to AdManager2 for one adId and placementId pair. Loaded
 * and failed carry both ids, while shown, clicked and dismissed carry adId only. The failure
 * callback is the one place that branches: it separates expiry from every other error code.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdObject;
import com.appodeal.ads.NetworkAdapter;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Forwards the events of a MoPub interstitial served in the rewarded slot to AdManager2; an
 * expired ad is reported as expired rather than failed.
 */
public class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    public final NetworkAdapter adapter;
    public final int adId;
    public final int placementId;

    public MoPubInterstitialListener(NetworkAdapter adapter, int adId, int placementId) {
        this.adapter = adapter;
        this.adId = adId;
        this.placementId = placementId;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        AdManager2.getInstance().onLoaded(adId, placementId, adapter);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // MoPubErrorCode.EXPIRED goes to onExpired instead of onLoadFailed, so AdManager2 sees
        // expiry apart from a failed request. Every other code takes the else branch.
        if (errorCode == MoPubErrorCode.EXPIRED) {
            AdManager2.getInstance().onExpired(adId, (AdObject) adapter);
        } else {
            AdManager2.getInstance().onLoadFailed(adId, placementId, adapter);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        AdManager2.getInstance().onShown(adId, adapter);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        AdManager2.getInstance().onClicked(adId, adapter);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // Dismissal is what gets reported as the close.
        AdManager2.getInstance().onClosed(adId, adapter);
    }
}
