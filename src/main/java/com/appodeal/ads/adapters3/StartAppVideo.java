/*
 * Loads and shows a StartApp video ad for one entry of VideoAds.adUnits. load reads the unit's
 * JSON, initializes the StartApp network, starts a VIDEO load and keeps the ad and its listener in
 * fields. show needs those fields, so it must come after load; a missing or unready ad is reported
 * to the video controller as a show failure. Any error in load, including the checked
 * JSONException from getString, is rethrown without wrapping.
 */
package com.appodeal.ads.adapters3;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.VideoAds;
import com.appodeal.ads.networks.StartAppNetwork;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppVideo extends NetworkAdapter {
    public StartAppAd ad;
    public StartAppVideoListener listener;

    public StartAppVideo(AdAdapterConfig adapterConfig) {
        super(adapterConfig);
    }

    @Override
    public void show(Activity activity, int index) {
        if (this.ad == null || !this.ad.isReady()) {
            VideoAds.getController().onShowFailed(true);
        } else {
            this.ad.showAd(this.listener);
        }
    }

    @Override
    public void load(Activity activity, int index, int requestId) {
        try {
            String appId = VideoAds.adUnits.get(index).json.getString("app_id");
            // The "pf" floor is optional; the 0.0 default means no floor, because only a positive
            // value reaches setMinCpm below.
            double minCpm = VideoAds.adUnits.get(index).json.optDouble("pf", 0.0d);
            ((StartAppNetwork) getNetwork()).initialize(appId, activity);
            StartAppAd.disableSplash();
            AdPreferences adPreferences = new AdPreferences();
            if (minCpm > 0.0d) {
                adPreferences.setMinCpm(minCpm);
            }
            this.ad = new StartAppAd(activity);
            this.listener = new StartAppVideoListener(this, index, requestId);
            this.ad.loadAd(StartAppAd.AdMode.VIDEO, adPreferences, this.listener);
        } catch (Throwable e) {
            // sneakyThrow throws by itself; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
