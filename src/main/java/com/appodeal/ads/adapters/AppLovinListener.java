/*
 * Acts as both the load listener and the click listener for an AppLovin banner request, passing
 * clicks and failures to the shared event listener with the stored request index and type. A
 * received ad is not reported directly: it goes to the adapter's renderAd, with this object passed
 * as the click listener.
 */
package com.appodeal.ads.adapters;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdManager;

public class AppLovinListener implements AppLovinAdClickListener, AppLovinAdLoadListener {

    public final AdAdapter adapter;
    public final int account;
    public final int type;

    public AppLovinListener(AdAdapter adAdapter, int account, int type) {
        this.adapter = adAdapter;
        this.account = account;
        this.type = type;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        AdManager.getEventListener().onAdClicked(account, adapter);
    }

    /**
     * The adapter must be an AppLovinBannerAdapter, or the cast in this method throws
     * ClassCastException.
     */
    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ((AppLovinBannerAdapter) adapter).renderAd(appLovinAd, this);
    }

    @Override
    public void failedToReceiveAd(int i) {
        AdManager.getEventListener().onAdLoadFailed(account, type, adapter);
    }
}
