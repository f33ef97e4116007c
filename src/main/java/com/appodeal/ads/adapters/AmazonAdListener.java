package com.appodeal.ads.adapters;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdManager;

/**
 * Forwards Amazon MREC load results to the shared event listener, tagged with the request index
 * and ad type it was built with.
 */
public class AmazonAdListener implements AdListener {

    public final AdAdapter adapter;
    public final int account;
    public final int type;

    public AmazonAdListener(AdAdapter adapter, int account, int type) {
        this.adapter = adapter;
        this.account = account;
        this.type = type;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        AdManager.getEventListener().onAdLoaded(account, type, adapter);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        AdManager.getEventListener().onAdLoadFailed(account, type, adapter);
    }

    /**
     * An expanded ad is one the user tapped.
     */
    @Override
    public void onAdExpanded(Ad ad) {
        AdManager.getEventListener().onAdClicked(account, adapter);
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }

    @Override
    public void onAdDismissed(Ad ad) {
    }
}
