/*
 * Loads and shows an AppLovin incentivized interstitial. load starts the SDK with the configured
 * key, applies the consent flag, builds one AppLovinRewardedListener for appKey and type and
 * preloads the ad with it. show then plays the stored ad with that same listener, so load must run
 * first, and a later load replaces both fields.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.BoostUtils;
import com.appodeal.ads.NetworkAdapter;

public class AppLovinRewardedAdapter extends NetworkAdapter {
    @VisibleForTesting
    public AppLovinIncentivizedInterstitial incentivized;
    @VisibleForTesting
    public AppLovinRewardedListener listener;

    public AppLovinRewardedAdapter(AdAdapterConfig adConfig) {
        super(adConfig);
        setMinApiLevel(18);
    }

    @Override
    public void show(Activity activity, int adUnitId) {
        // The one listener object fills all four callback slots of show.
        incentivized.show(activity, listener, listener, listener, listener);
    }

    @Override
    public void load(Activity activity, int appKey, final int type) {
        try {
            String sdkKey = AdManager2.networkConfigs.get(appKey).params.getString("applovin_key");
            // Unlike the SDK key, the zone is optional: optString yields an empty string when
            // zone_id is missing, which selects the default-zone ad below.
            String zoneName = AdManager2.networkConfigs.get(appKey).params.optString("zone_id");
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(sdkKey, settings, activity);
            appLovinSdk.initializeSdk();
            AppLovinPrivacySettings.setHasUserConsent(BoostUtils.hasConsent(), activity);
            listener = new AppLovinRewardedListener(this, appKey, type);
            incentivized = TextUtils.isEmpty(zoneName) ?
                    AppLovinIncentivizedInterstitial.create(appLovinSdk)
                    : AppLovinIncentivizedInterstitial.create(zoneName, appLovinSdk);
            incentivized.preload(listener);
        } catch (Throwable e) {
            // Any failure, including a missing applovin_key, leaves load through this call; the
            // throw keyword only lets the compiler see that the method ends here.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast passes and the
        // original throwable propagates unchanged.
        throw (T) throwable;
    }
}
