/*
 * Passes one AdColony ad request on to AdManager2. Each listener is built with the adapter and two
 * ids: load results carry both ids, while show, click, close, expiry and finish carry only adId.
 * The reward arrives through the separate AdColonyRewardListener interface, so this object must be
 * registered there as well for any finished view to be reported.
 */
package com.appodeal.ads.adapters2;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdObject;

/**
 * Forwards AdColony request, display and reward events for one ad unit to AdManager2; a filled
 * request hands the ad to the adapter for show.
 */
public class AdColonyRewardedListener extends AdColonyInterstitialListener implements AdColonyRewardListener {

    public final AdColonyInterstitialAdapter adapter;
    public final int adId;
    public final int placementId;

    public AdColonyRewardedListener(AdColonyInterstitialAdapter adapter, int adId, int placementId) {
        this.adapter = adapter;
        this.adId = adId;
        this.placementId = placementId;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial ad) {
        // The ad is stored on the adapter before onLoaded is called, so it is already in place
        // whenever AdManager2 reacts to the load.
        adapter.interstitial = ad;
        AdManager2.getInstance().onLoaded(adId, placementId, adapter);
    }

    @Override
    public void onRequestNotFilled(AdColonyZone zone) {
        // An unfilled zone is passed on as a load failure, with the same two ids as a fill.
        AdManager2.getInstance().onLoadFailed(adId, placementId, adapter);
    }

    @Override
    public void onOpened(AdColonyInterstitial ad) {
        AdManager2.getInstance().onShown(adId, adapter);
    }

    @Override
    public void onClicked(AdColonyInterstitial ad) {
        AdManager2.getInstance().onClicked(adId, adapter);
    }

    @Override
    public void onClosed(AdColonyInterstitial ad) {
        AdManager2.getInstance().onClosed(adId, adapter);
    }

    @Override
    public void onExpiring(AdColonyInterstitial ad) {
        // Expiry is its own event here, separate from the load failure above.
        AdManager2.getInstance().onExpired(adId, (AdObject) adapter);
    }

    /**
     * Only a successful reward counts as a finished view.
     */
    @Override
    public void onReward(AdColonyReward reward) {
        if (reward.success()) {
            AdManager2.getInstance().onFinished(adId, adapter);
        }
    }
}
