/*
 * Loads and shows Unity Ads interstitials. load initializes the SDK with the configured game id
 * and picks the zone. It then either reports a load at once or polls readiness on a background
 * scheduler, and show plays the zone if it is ready. The zone id is static, so every instance
 * shares the last configured value. The status field, which UnityAdsListener sets to AVAILABLE,
 * decides whether a later load may poll again after a timeout.
 */
package com.appodeal.ads.adapters3;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.AdAvailability;
import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.UnityAdsNetwork;
import com.appodeal.ads.utils.BackgroundExecutor;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class UnityAdsAdapter extends NetworkAdapter {

    /**
     * Shared by all instances. load overwrites it whenever the config has zone_id; otherwise the
     * default value stays in place.
     */
    public static String zoneId = "defaultVideoAndPictureZone";
    public AdAvailability.AvailabilityStatus status = AdAvailability.AvailabilityStatus.NOT_AVAILABLE;

    public UnityAdsAdapter(AdAdapterConfig config) {
        super(config);
    }

    public static String getZoneId() {
        return zoneId;
    }

    @Override
    public void show(Activity activity, final int index) {
        // A zone that is not ready is reported as a show failure.
        if (UnityAds.isReady(zoneId)) {
            UnityAds.show(activity, zoneId);
        } else {
            InterstitialController.get().onShowFailed(true);
        }
    }

    @Override
    public void load(final Activity activity, final int index, final int requestId) throws JSONException {
        int sdkVersion = Build.VERSION.SDK_INT;
        final UnityAdsListener listener = new UnityAdsListener(this, index);
        String game_id = InterstitialController.networks.get(index).config.getString("app_id");
        ((UnityAdsNetwork) getNetwork()).configure(activity);
        // Initialization runs on every load, before the zone is selected and before the readiness
        // checks below.
        UnityAds.initialize(activity, game_id, listener, com.appodeal.ads.AppodealSettings.testMode);
        if (InterstitialController.networks.get(index).config.has("zone_id")) {
            zoneId = InterstitialController.networks.get(index).config.getString("zone_id");
        }
        // A disabled network fails the load immediately without checking readiness.
        if (!getNetwork().isDisabled()) {
            if (UnityAds.isReady(zoneId)) {
                InterstitialController.get().onLoaded(index, requestId, this);
                UnityAds.setListener(listener);
            } else {
                // After an earlier poll has timed out, status stays NOT_AVAILABLE_AFTER_DELAY
                // until onUnityAdsReady sets it. Until then, loads fail immediately instead of
                // polling again.
                if (this.status != AdAvailability.AvailabilityStatus.NOT_AVAILABLE_AFTER_DELAY) {
                    // Poll once a second, up to 30 retries, until the zone becomes ready
                    BackgroundExecutor.scheduler.schedule(new Runnable() {
                        // attempts is checked before it is incremented. Checks with attempts 0
                        // through 29 reschedule, and the 31st check fails, so failure comes about
                        // 31 seconds after load. An exception is logged and still counts as an
                        // attempt, but no reschedule follows it, so polling stops there.
                        private int attempts = 0;

                        @Override
                        public void run() {
                            try {
                                if (UnityAds.isReady(zoneId)) {
                                    InterstitialController.get().onLoaded(index, requestId, UnityAdsAdapter.this);
                                    UnityAds.setListener(listener);
                                } else if (attempts < 30) {
                                    BackgroundExecutor.scheduler.schedule(this, 1, TimeUnit.SECONDS);
                                } else {
                                    status = AdAvailability.AvailabilityStatus.NOT_AVAILABLE_AFTER_DELAY;
                                    InterstitialController.get().onLoadFailed(index, requestId, UnityAdsAdapter.this);
                                }
                            } catch (Exception e) {
                                Appodeal.logException(e);
                            }
                            attempts++;
                        }
                    }, 1, TimeUnit.SECONDS);
                } else {
                    InterstitialController.get().onLoadFailed(index, requestId, this);
                }
            }
        } else {
            InterstitialController.get().onLoadFailed(index, requestId, this);
        }
    }

}
