/*
 * Turns MoPubInterstitial events into AdManager4 calls for one owning adapter, ad id and type. On
 * load it first tries to copy the response body onto the owner. When tracking is on, it also
 * copies tracking markup built from the impression and click URLs. Load failures split into
 * expired and plain failures. Failed and dismissed interstitials are both destroyed before the
 * manager is told.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkAdapter;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.MoPubNetwork;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.network.AdResponse;

public class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    public final AdNetworkBase2 owner;
    public final int adId;
    public final int adType;

    public MoPubInterstitialListener(AdNetworkBase2 owner, int adId, int adType) {
        this.owner = owner;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Any exception while collecting response data is caught and ignored, so onAdLoaded below
        // is still reported for every loaded interstitial.
        try {
            MoPubNetwork network = (MoPubNetwork) owner.getNetwork();
            AdResponse adResponse = network.getAdResponse(interstitial);
            String tUrl = null;
            String cUrl = null;
            // With no ad response the body is left unset and both URLs stay null, but tracking is
            // still built from them when tracking is enabled.
            if (adResponse != null) {
                owner.setBody(adResponse.getStringBody());
                tUrl = adResponse.getImpressionTrackingUrl();
                cUrl = adResponse.getClickTrackingUrl();
            }
            if (AdManager4.trackingEnabled) {
                owner.setMarkupData(network.buildTracking(owner.getAdId(), tUrl, cUrl));
            }
        } catch (Exception e) {

        }
        AdManager4.getInstance().onAdLoaded(adId, adType, owner);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        interstitial.destroy();
        // EXPIRED goes to onAdExpired, which needs the owner cast to AdNetworkAdapter. Every other
        // error code is reported as a plain failure.
        if (errorCode == MoPubErrorCode.EXPIRED) {
            AdManager4.getInstance().onAdExpired(adId, (AdNetworkAdapter) owner);
        } else {
            AdManager4.getInstance().onAdFailed(adId, adType, owner);
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        AdManager4.getInstance().onAdShown(adId, owner);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        AdManager4.getInstance().onAdClicked(adId, owner);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // The dismissed interstitial is destroyed before the close is reported.
        interstitial.destroy();
        AdManager4.getInstance().onAdClosed(adId, owner);
    }
}
