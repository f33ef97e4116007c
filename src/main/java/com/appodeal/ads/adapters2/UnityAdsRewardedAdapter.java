/*
 * Loads and shows a rewarded video zone through Unity Ads. load initializes the SDK, then either
 * reports the zone as loaded at once or polls its readiness on a background scheduler. Polling
 * ends by reporting the load as succeeded or failed. The zone id and availability status are
 * static, so all instances share them with UnityAdsListener, which can mark the zone available.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdAvailability;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.UnityAdsNetwork;
import com.appodeal.ads.utils.BackgroundExecutor;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

public class UnityAdsRewardedAdapter extends NetworkAdapter {

    /**
     * Any unit that sets zone_id replaces this value, and the new value persists for later loads
     * that don't set one.
     */
    public static String zoneId = "rewardedVideoZone";
    public static AdAvailability.AvailabilityStatus availability = AdAvailability.AvailabilityStatus.NOT_AVAILABLE;

    public UnityAdsRewardedAdapter(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    public static String getZoneId() {
        return zoneId;
    }

    @Override
    public void show(Activity activity, int adId) {
        // When the zone isn't ready, the show is reported as failed.
        if (UnityAds.isReady(zoneId)) {
            UnityAds.show(activity, zoneId);
        } else {
            AdManager2.getInstance().onShowFailed(true);
        }
    }

    @Override
    public void load(final Activity activity, final int adId, final int placementId) {
        try {
            final UnityAdsListener listener = new UnityAdsListener(this, adId);
            String appId = AdManager2.adUnits.get(adId).json.getString("app_id");
            ((UnityAdsNetwork) getNetwork()).setActivity(activity);
            UnityAds.initialize(activity, appId, listener, AppodealSettings.testMode);
            if (AdManager2.adUnits.get(adId).json.has("zone_id")) {
                zoneId = AdManager2.adUnits.get(adId).json.getString("zone_id");
            }
            // A disabled network fails the load without checking readiness.
            if (!getNetwork().isDisabled()) {
                if (UnityAds.isReady(zoneId)) {
                    AdManager2.getInstance().onLoaded(adId, placementId, this);
                    UnityAds.setListener(listener);
                } else if (availability != AdAvailability.AvailabilityStatus.NOT_AVAILABLE_AFTER_DELAY) {
                    // poll readiness once a second, up to 30 attempts
                    BackgroundExecutor.scheduler.schedule(new Runnable() {
                        // attempts persists because the same Runnable instance reschedules itself.
                        // It rises after each check, so checks run with attempts 0 through 30 (31
                        // checks about a second apart) before the load fails.
                        public int attempts = 0;
                        @Override
                        public void run() {
                            try {
                                if (UnityAds.isReady(zoneId)) {
                                    AdManager2.getInstance().onLoaded(adId, placementId, UnityAdsRewardedAdapter.this);
                                    UnityAds.setListener(listener);
                                } else if (attempts < 30) {
                                    BackgroundExecutor.scheduler.schedule(this, 1, TimeUnit.SECONDS);
                                } else {
                                    // Marking NOT_AVAILABLE_AFTER_DELAY makes later loads fail at
                                    // once until UnityAdsListener reports the zone ready again.
                                    availability = AdAvailability.AvailabilityStatus.NOT_AVAILABLE_AFTER_DELAY;
                                    AdManager2.getInstance().onLoadFailed(adId, placementId, UnityAdsRewardedAdapter.this);
                                }
                            } catch (Exception e) {
                                // After an exception the runnable is logged and not rescheduled,
                                // so polling stops without reporting a load result.
                                Appodeal.logException(e);
                            }
                            attempts++;
                        }
                    }, 1, TimeUnit.SECONDS);
                } else {
                    AdManager2.getInstance().onLoadFailed(adId, placementId, this);
                }
            } else {
                AdManager2.getInstance().onLoadFailed(adId, placementId, this);
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as JSONException for a missing app_id, leave load
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
