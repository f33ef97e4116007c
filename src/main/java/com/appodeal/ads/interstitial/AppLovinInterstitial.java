/*
 * Loads and shows an AppLovin interstitial. load reads the SDK key, the optional check_video flag
 * and the zone id from the request params, sets up the SDK and user consent, then asks the ad
 * service for the next ad with an AppLovinAdListener. That listener later writes loadedAd. show
 * builds a dialog on the same sdk, reuses the listener for display and click events, and renders
 * loadedAd, so it depends on load having run first.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.AdUtils;

public class AppLovinInterstitial extends AdNetworkBase2 {

    public AppLovinAd loadedAd;
    public AppLovinSdk sdk;
    public AppLovinAdListener listener;

    public AppLovinInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
        setMinApiLevel(18);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) {
        try {
            // getString throws JSONException when applovin_key is absent; the catch below passes
            // it on unchanged.
            String sdkKey = AdManager4.requests.get(requestId).params.getString("applovin_key");

            boolean checkVideo = AdManager4.requests.get(requestId).params.optBoolean("check_video", false);
            String zoneId = AdManager4.requests.get(requestId).params.optString("zone_id");

            sdk = AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(), activity);
            sdk.initializeSdk();
            AppLovinPrivacySettings.setHasUserConsent(AdUtils.hasUserConsent(), activity);
            AppLovinAdService adService = sdk.getAdService();
            // predictedEcpm fills the listener's adPosition slot and is handed back in its load
            // callbacks.
            listener = new AppLovinAdListener(this, requestId, predictedEcpm, checkVideo);
            // optString gives an empty string for a missing zone_id, so both absent and empty
            // values fall back to a plain interstitial-size request.
            if(TextUtils.isEmpty(zoneId)) {
                adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
            } else {
                adService.loadNextAdForZoneId(zoneId, listener);
            }
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked ones included, leave load unchanged even though
            // load declares no exceptions.
            throw rethrow(throwable);
        }
    }

    @Override
    public void show(Activity activity, int requestId) {
        // The dialog uses the sdk instance set by load, and the same listener object that received
        // the load result.
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, activity);
        dialog.setAdDisplayListener(listener);
        dialog.setAdClickListener(listener);
        dialog.showAndRender(loadedAd);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
