/*
 * Loads and shows an Amazon interstitial. load registers the app key from the ad config and turns
 * on SDK testing when the global testing flag is set. It then requests an ad with video switched
 * off and geolocation tied to the location settings. Load results arrive through AmazonAdListener,
 * which does not report displays, so show reports the shown event itself.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AppodealSettings;

import org.json.JSONException;

public class AmazonInterstitialAdapter extends AdNetworkBase2 {

    public InterstitialAd amazonInterstitial;

    public AmazonInterstitialAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        // The checks short-circuit in order: null, then isReady, then showAd. showAd runs only for
        // a ready ad, and if any of the three fails the manager hears not-available instead of
        // shown.
        if (amazonInterstitial == null || !amazonInterstitial.isReady() || !amazonInterstitial.showAd()) {
            AdManager4.getInstance().onAdNotAvailable(true);
        } else {
            AdManager4.getInstance().onAdShown(adId, this);
        }
    }

    @Override
    public void load(Activity activity, int adId, int adType) throws JSONException {
        AdRegistration.setAppKey(AdManager4.adConfigs.get(adId).json.getString("amazon_key"));
        if (AppodealSettings.testingEnabled) {
            AdRegistration.enableTesting(true);
        }

        amazonInterstitial = new InterstitialAd(activity);
        AmazonAdListener listener = new AmazonAdListener(this, adId, adType);
        amazonInterstitial.setListener(listener);
        AdTargetingOptions targetingOptions = new AdTargetingOptions()
            .enableGeoLocation(!AppodealConfig.locationDisabled && !AdUtils.isLocationRestricted())
            .setAdvancedOption("enableVideoAds", "false");

        amazonInterstitial.loadAd(targetingOptions);
    }
}
