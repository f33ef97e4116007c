/*
 * Loads and shows an AdMob rewarded video for the ad manager. load reads the unit id from the
 * network config for appKey, initializes the SDK, builds the request through the AdMob network and
 * starts loading. The load uses an AdMobRewardedListener that carries appKey and type, so load and
 * playback events reach AdManager2 under those keys. show plays the rewardedVideoAd that the most
 * recent load stored.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.AdMobNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.json.JSONException;

public class AdMobRewardedAdapter extends NetworkAdapter {
    public RewardedVideoAd rewardedVideoAd;

    public AdMobRewardedAdapter(AdAdapterConfig adConfig) {
        super(adConfig);
        setMinApiLevel(18);
    }

    @Override
    public void load(final Activity activity, final int appKey, final int type) throws JSONException {
        // A disabled network reports a load failure at once and never touches the SDK.
        if (getNetwork().isDisabled()) {
            AdManager2.getInstance().onFailedToLoad(appKey, type, this);
            return;
        }

        // Extract unit id
        String adFormatId = AdManager2.networkConfigs.get(appKey).params.getString("admob_key");

        // Initialize AdMob SDK
        MobileAds.initialize(activity, null, null);

        // Create ad request
        AdRequest adRequest = ((AdMobNetwork) getNetwork()).buildAdRequest(activity);

        // Load rewarded video
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new AdMobRewardedListener(this, appKey, type));
        rewardedVideoAd.loadAd(adFormatId, adRequest);
    }

    @Override
    public void show(Activity activity, int adUnitId) {
        // A video that has not finished loading is reported as a show failure instead of being
        // played.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            AdManager2.getInstance().onShowFailed(true);
        }
    }
}
