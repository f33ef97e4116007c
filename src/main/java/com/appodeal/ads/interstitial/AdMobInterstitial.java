/*
 * Loads and shows a Google Mobile Ads interstitial, reading the ad unit id from the config for the
 * ad id and routing lifecycle events through AdMobAdListener. Each load call replaces
 * interstitialAd, and show uses whatever instance the last load created, so load must run first.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.AdMobNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;

/**
 * Interstitial adapter for AdMob.
 */
public class AdMobInterstitial extends AdNetworkBase2 {

    public InterstitialAd interstitialAd;

    public AdMobInterstitial(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        this.interstitialAd.show();
    }

    @Override
    public void load(Activity activity, int adId, int adType) throws JSONException {
        // getString throws JSONException when the config for adId has no "admob_key", before any
        // ad object is created.
        String adUnitId = AdManager4.adConfigs.get(adId).json.getString("admob_key");
        this.interstitialAd = new InterstitialAd(activity);
        this.interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = ((AdMobNetwork) getNetwork()).buildRequest(activity);
        // The listener is attached before loadAd starts the request.
        this.interstitialAd.setAdListener(new AdMobAdListener(this, adId, adType));
        this.interstitialAd.loadAd(adRequest);
    }
}
