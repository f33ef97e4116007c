/*
 * Loads and shows the Chartboost interstitial cached under the fixed location name "Interstitial".
 * load fails at once if the network blocks loading. Otherwise it initializes Chartboost with the
 * app id and signature from the request and installs a delegate built for this request. If an ad
 * is already cached, success is reported immediately; otherwise caching starts and the delegate is
 * left to handle its outcome.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.ChartboostCallbacks;
import com.appodeal.ads.networks.ChartboostNetwork;
import com.chartboost.sdk.Chartboost;

public class ChartboostInterstitial extends AdNetworkBase2 {
    public ChartboostInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) {
        try {
            // The block check comes first, so a blocked network never touches the SDK.
            if (getNetwork().isLoadBlocked()) {
                AdManager4.getCallback().onLoadFailed(requestId, predictedEcpm, this);
                return;
            }
            String appId = AdManager4.requests.get(requestId).params.getString("chartboost_id");
            String appSignature = AdManager4.requests.get(requestId).params.getString("chartboost_signature");
            ((ChartboostNetwork) getNetwork()).initialize(activity, appId, appSignature, ((ChartboostNetwork) getNetwork()).config);
            // The delegate is set before the cache check and the cacheInterstitial call, so it is
            // in place for any events they produce.
            Chartboost.setDelegate(ChartboostCallbacks.getInstance().create(this, requestId, predictedEcpm));
            // An interstitial already cached for this location satisfies the load without a new
            // request.
            if (Chartboost.hasInterstitial("Interstitial")) {
                AdManager4.getCallback().onLoaded(requestId, predictedEcpm, this);
            } else {
                Chartboost.cacheInterstitial("Interstitial");
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a JSONException for a missing id or signature, is rethrown
            // unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public void show(Activity activity, int requestId) {
        // The cache is checked again at show time; without a cached ad, a show failure is reported
        // instead of calling showInterstitial.
        if (Chartboost.hasInterstitial("Interstitial")) {
            Chartboost.showInterstitial("Interstitial");
        } else {
            AdManager4.getCallback().onShowFailed(true);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
