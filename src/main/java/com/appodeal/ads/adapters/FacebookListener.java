/*
 * Relays Facebook banner callbacks to the shared event listener, using the request index and type
 * set at construction; impression logging is ignored.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookListener implements AdListener {

    public final AdAdapter adapter;
    public final int account;
    public final int type;

    public FacebookListener(AdAdapter adapter, int account, int type){
        this.adapter  = adapter;
        this.account = account;
        this.type = type;
    }


    @Override
    public void onAdClicked(Ad ad) {
        AdManager.getEventListener().onAdClicked(account, adapter);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdManager.getEventListener().onAdLoaded(account, type, adapter);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The failed ad is destroyed before the failure is reported, and the error detail is not
        // passed on.
        ad.destroy();
        AdManager.getEventListener().onAdLoadFailed(account, type, adapter);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
