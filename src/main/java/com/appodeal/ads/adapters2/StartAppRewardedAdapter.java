/*
 * Loads and shows a rewarded video through StartAppAd. load initializes the network with the
 * unit's app id, builds preferences with an optional price floor, and creates the ad with one
 * listener. That listener receives the load callbacks and is later passed to showAd.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.networks.StartAppNetwork;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppRewardedAdapter extends com.appodeal.ads.NetworkAdapter {

    @VisibleForTesting
    public StartAppAd rewardedAd;
    @VisibleForTesting
    public StartAppVideoListener videoListener;

    public StartAppRewardedAdapter(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void show(Activity activity, int adId) {
        // A show before load has created the ad, or before the ad is ready, is reported as a
        // failure.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(videoListener);
        } else {
            AdManager2.getInstance().onShowFailed(true);
        }
    }

    @Override
    public void load(Activity activity, int adId, int placementId) {
        try {
            final String appId = AdManager2.adUnits.get(adId).json.getString("app_id");
            // pf defaults to 0, so an absent floor, or one of 0 or below, sets no minimum CPM; for
            // example, pf 0.5 sets a minimum CPM of 0.5.
            final double priceFloor = AdManager2.adUnits.get(adId).json.optDouble("pf", 0);
            ((StartAppNetwork)getNetwork()).initialize(appId, activity);
            StartAppAd.disableSplash();
            AdPreferences preferences = new AdPreferences();
            // apply the price floor when one is configured
            if (priceFloor > 0) {
                preferences.setMinCpm(priceFloor);
            }
            rewardedAd = new StartAppAd(activity);
            videoListener = new StartAppVideoListener(this, adId, placementId);
            rewardedAd.setVideoListener(videoListener);
            rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, preferences, videoListener);
        } catch (Throwable thrown) {
            // A missing app_id throws JSONException, and it leaves load as that checked exception
            // even though load declares none.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
