/*
 * Requests an AppodealX interstitial from the ad unit URL in the request params and shows the ad
 * that its listener later supplies through setFullScreenAd. An empty URL fails the load at once.
 * When the top flag is set, the URL is first rebuilt from the request's URL parameters.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.networks.AppodealXNetwork;
import com.appodeal.ads.settings.RequestSettings;
import com.appodealx.sdk.AppodealX;
import com.appodealx.sdk.FullScreenAd;

import org.json.JSONException;

public class AppodealXInterstitial extends AdNetworkBase2 {

    public FullScreenAd fullScreenAd;

    public AppodealXInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) throws JSONException {
        // getString throws JSONException, declared by load, when url is absent; an empty value is
        // handled separately below.
        String adUnitId = AdManager4.requests.get(requestId).params.getString("url");

        if (TextUtils.isEmpty(adUnitId)) {
            AdManager4.getCallback().onLoadFailed(requestId, predictedEcpm, this);
            return;
        }
        boolean adUnitBigo = AdManager4.requests.get(requestId).params.optBoolean("top", false);
        // When top is true, adUnitId is replaced by the URL BackgroundUtils builds from the
        // activity, the request's URL params and the original id.
        if (adUnitBigo) {
            adUnitId = BackgroundUtils.buildTopUrl(activity, AdManager4.requests.get(requestId).getUrlParams(), adUnitId);
        }

        // The network object turns the raw request params into request params, and the current id
        // from RequestSettings is sent with them.
        AppodealX.loadInterstitial(activity, adUnitId,
                ((AppodealXNetwork) getNetwork()).getRequestParams(AdManager4.requests.get(requestId).params),
                RequestSettings.getInstance().getCurrentId(),
                new AppodealXAdListener(this, requestId, predictedEcpm));
    }

    @Override
    public void show(Activity activity, int requestId) {
        // fullScreenAd stays null until a load succeeds, so a show before that reports a show
        // failure.
        if (fullScreenAd != null) {
            fullScreenAd.show(activity);
        } else {
            AdManager4.getCallback().onShowFailed(true);
        }
    }

    public void setFullScreenAd(FullScreenAd fullScreenAd) {
        this.fullScreenAd = fullScreenAd;
    }
}
