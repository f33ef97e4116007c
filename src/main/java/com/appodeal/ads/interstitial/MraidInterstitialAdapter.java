/*
 * Loads MRAID interstitial creative through MraidRequest and keeps the markup, click URL and
 * tracking URL from the response for later requests. load clears the previous url and
 * interstitial, then requests with the impression flag on. onResponse builds an MRAIDInterstitial
 * only when the response has content and otherwise reports a failure. retryLoad and onResume reuse
 * the stored markup to start requests to the click and tracking URLs, passing a null listener,
 * zero ids and the impression flag off. Showing is split between show and showInActivity, which
 * hands the interstitial to the host activity.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.InterstitialActivity;
import com.appodeal.ads.InterstitialTracker;
import com.appodeal.ads.networks.request.MraidData;
import com.appodeal.ads.networks.request.MraidRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

public class MraidInterstitialAdapter extends AdNetworkBase2 implements MraidRequest.MraidRequestListener {

    @VisibleForTesting
    public String trackingUrl;
    @VisibleForTesting
    public String clickUrl;
    @VisibleForTesting
    public String markup;
    @VisibleForTesting
    public String baseUrl;

    public MRAIDInterstitial mraidInterstitial;
    public InterstitialActivity activity;

    public MraidInterstitialAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    /**
     * All arguments are passed unchanged to MraidRequest, including a null listener from retryLoad
     * and onResume.
     */
    public MraidRequest createLoader(MraidRequest.MraidRequestListener listener, int adId, int adType, String url, String markup, boolean impressionFlag) {
        return new MraidRequest(listener, adId, adType, url, markup, impressionFlag);
    }

    @Override
    public void notifyFailed(int adId, int adType) {
        AdManager4.getInstance().onAdFailed(adId, adType, this);
    }

    @Override
    public void show(Activity activity, int adId) {
        BackgroundUtils.setup(activity, adId);
    }

    @Override
    public void retryLoad(int adId) {
        // Any listener that is set hears about the retry before the request starts. clickUrl and
        // markup come from the last onResponse, so both are null if no response has arrived yet.
        if (listener != null) {
            listener.onRetry(adId);
        }
        createLoader(null, 0, 0, this.clickUrl, this.markup, false).start();
    }

    @Override
    public void load(Activity activity, int adId, int adType) throws JSONException {
        this.baseUrl = AdManager4.adConfigs.get(adId).json.optString("base_url", null);
        // Resetting url and the interstitial means a pending or failed load leaves nothing from
        // the previous ad to show.
        this.url = null;
        this.mraidInterstitial = null;
        createLoader(this, adId, adType, AdManager4.adConfigs.get(adId).json.getString("url"), null, true).start();
    }

    @Override
    public void showInActivity(InterstitialActivity activity, int adId) {
        this.activity = activity;
        this.activity.setMraidInterstitial(mraidInterstitial);
        InterstitialTracker.track(activity);
        mraidInterstitial.show(activity);
        AdManager4.getInstance().onAdShown(adId, this);
    }

    @Override
    public void onResponse(MraidData mraidData, int adId, int adType) {
        try {
            // The response fields are stored before the content check, so click and tracking data
            // are kept even when no interstitial is built.
            this.markup = mraidData.markup;
            this.clickUrl = mraidData.clickUrl;
            this.trackingUrl = mraidData.trackingUrl;
            // Null content counts as a failed load. For example, a response with markup but no
            // content still sets markup and clickUrl, then reports onAdFailed.
            if (mraidData.content != null) {
                this.url = mraidData.content;
                this.mraidInterstitial = createMraidInterstitial(
                        Appodeal.context,
                        adId,
                        adType,
                        null,
                        0L,
                        mraidData.width,
                        mraidData.height,
                        true,
                        this.baseUrl
                );
            } else {
                AdManager4.getInstance().onAdFailed(adId, adType, this);
            }
        } catch (Exception exception) {
            // Any exception while reading the response or building the interstitial is logged and
            // turned into a load failure instead of being thrown.
            Appodeal.logException(exception);
            AdManager4.getInstance().onAdFailed(adId, adType, this);
        }
    }

    @Override
    public void destroy() {
        if (this.activity != null) {
            this.activity = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, after the base class handling, starts a request to trackingUrl with the
        // stored markup.
        createLoader(null, 0, 0, this.trackingUrl, this.markup, false).start();
    }

    @Override
    public InterstitialActivity getActivity() {
        return activity;
    }

}
