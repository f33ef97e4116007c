/*
 * Loads and shows a full-page StartApp ad. load reads the app id and an optional price floor,
 * initializes the network and disables the splash screen. It then loads with a new
 * StartAppAdListener, which is kept in adListener and reused by show. Both load and display
 * callbacks therefore go to the same listener.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.StartAppNetwork;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

import org.json.JSONException;

public class StartAppInterstitialAdapter extends AdNetworkBase2 {

    public StartAppAd startAppAd;
    public StartAppAdListener adListener;

    public StartAppInterstitialAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        // A null or unready ad reports not-available and returns without showing anything.
        if (startAppAd == null || !startAppAd.isReady()) {
            AdManager4.getInstance().onAdNotAvailable(true);
            return;
        }
        startAppAd.showAd(adListener);
    }

    @Override
    public void load(Activity activity, int adId, int adType) throws JSONException {
        String appId = AdManager4.adConfigs.get(adId).json.getString("app_id");
        // A missing "pf" defaults to 0.0. Only a positive value sets a minimum CPM: 0.5 applies a
        // 0.5 floor, while 0 or a negative value leaves the preferences unchanged.
        double pricefloor = AdManager4.adConfigs.get(adId).json.optDouble("pf", 0.0);

        ((StartAppNetwork) getNetwork()).initialize(appId, activity);

        StartAppAd.disableSplash();
        AdPreferences preferences = new AdPreferences();
        if (pricefloor > 0) {
            preferences.setMinCpm(pricefloor);
        }
        startAppAd = new StartAppAd(activity);
        adListener = new StartAppAdListener(this, adId, adType);
        // Each load replaces both startAppAd and adListener, so show always uses the pair from the
        // latest load.
        startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, preferences, adListener);
    }
}
