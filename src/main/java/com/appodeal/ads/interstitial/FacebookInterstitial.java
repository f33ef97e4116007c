/*
 * Creates one Facebook InterstitialAd per load from the facebook_key in the request, attaches a
 * FacebookAdListener and starts loading. The ad is kept in facebookAd for show and onDestroy.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.FacebookNetwork;
import com.facebook.ads.InterstitialAd;

public class FacebookInterstitial extends AdNetworkBase2 {

    public InterstitialAd facebookAd;

    public FacebookInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) {
        try {
            // getString throws JSONException when facebook_key is absent; the catch below rethrows
            // it unchanged.
            String key = AdManager4.requests.get(requestId).params.getString("facebook_key");

            ((FacebookNetwork) getNetwork()).initialize(activity);
            // The network is initialized with the activity before the ad object is created.
            this.facebookAd = new InterstitialAd(activity, key);
            this.facebookAd.setAdListener(new FacebookAdListener(this, requestId, predictedEcpm));
            this.facebookAd.loadAd();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroy() {
        // The null check makes onDestroy harmless before any load or when called twice. Clearing
        // the field makes a later show report failure.
        if (this.facebookAd != null) {
            this.facebookAd.destroy();
            this.facebookAd = null;
        }
    }

    @Override
    public void show(final Activity context, int requestId) {
        // Shows only an ad that exists, has finished loading and has not been invalidated; any
        // other state reports a show failure.
        if (facebookAd == null || !facebookAd.isAdLoaded() || facebookAd.isAdInvalidated()) {
            AdManager4.getCallback().onShowFailed(true);
        } else {
            this.facebookAd.show();
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
