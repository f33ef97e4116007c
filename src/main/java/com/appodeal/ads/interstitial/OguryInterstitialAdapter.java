/*
 * Loads and shows an interstitial through the Presage SDK. load starts the SDK with the placement
 * key from the ad config, creates a PresageInterstitial bound to PresageInterstitialListener and
 * loads it. show displays the ad only when isLoaded is true and otherwise tells AdManager4 that no
 * ad is available.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import io.presage.Presage;
import io.presage.interstitial.PresageInterstitial;

import org.json.JSONException;

public class OguryInterstitialAdapter extends AdNetworkBase2 {

    public PresageInterstitial presageInterstitial;

    public OguryInterstitialAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        if (presageInterstitial.isLoaded()) {
            presageInterstitial.show();
        } else {
            AdManager4.getInstance().onAdNotAvailable(true);
        }
    }

    @Override
    public void load(Activity activity, int adId, int adType) throws JSONException {
        String placementName = AdManager4.adConfigs.get(adId).json.getString("ogury_key");
        // The SDK is started again on every load, with the activity, before the interstitial is
        // created.
        Presage.getInstance().start(placementName, activity);
        presageInterstitial = new PresageInterstitial(activity);
        PresageInterstitialListener listener = new PresageInterstitialListener(this, adId, adType);
        presageInterstitial.setInterstitialCallback(listener);
        presageInterstitial.load();
    }

}
