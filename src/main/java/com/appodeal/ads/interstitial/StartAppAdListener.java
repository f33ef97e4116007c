/*
 * Passes a StartApp interstitial's load and display events to AdManager4.getInstance(), identified
 * by the adId and adType from construction. Load success and failure carry both values, while
 * shown, clicked and closed carry adId only. A failed display goes to onAdNotAvailable. The object
 * must be given to StartApp as both load and display listener, since each interface supplies half
 * of these events.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * One object serves as the load and display listener of a StartApp interstitial and forwards to
 * the interstitial manager.
 */
public class StartAppAdListener implements AdEventListener, AdDisplayListener {

    public final AdNetworkBase2 owner;
    public final int adId;
    public final int adType;

    public StartAppAdListener(AdNetworkBase2 owner, int adId, int adType) {
        this.owner = owner;
        this.adId = adId;
        this.adType = adType;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        AdManager4.getInstance().onAdLoaded(adId, adType, owner);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        AdManager4.getInstance().onAdFailed(adId, adType, owner);
    }

    @Override
    public void adDisplayed(Ad ad) {
        AdManager4.getInstance().onAdShown(adId, owner);
    }

    @Override
    public void adClicked(Ad ad) {
        AdManager4.getInstance().onAdClicked(adId, owner);
    }

    @Override
    public void adHidden(Ad ad) {
        AdManager4.getInstance().onAdClosed(adId, owner);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // Passes the constant true and no id, so this report is not tied to adId.
        AdManager4.getInstance().onAdNotAvailable(true);
    }
}
