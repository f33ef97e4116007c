/*
 * Forwards AdMob banner callbacks to the shared event listener, tagged with the request index and
 * ad type fixed at construction. Only load success, load failure and leaving the app produce
 * events, and leaving the app is reported as a click.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdManager;
import com.google.android.gms.ads.AdListener;

public class AdMobListener extends AdListener {

    public final AdAdapter adapter;
    
    public final int account;

    public final int type;

    public AdMobListener(AdAdapter adapter, int account, int type){
        this.adapter  = adapter;
        this.account = account;
        this.type = type;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is dropped, so every failure is reported the same way.
        AdManager.getEventListener().onAdLoadFailed(account, type, adapter);
    }

    @Override
    public void onAdLeftApplication() {
        AdManager.getEventListener().onAdClicked(account, adapter);
    }

    @Override
    public void onAdLoaded() {
        AdManager.getEventListener().onAdLoaded(account, type, adapter);
    }

    @Override
    public void onAdOpened() {
    }
}
