/*
 * Fetches ad markup from the request URL through AdMarkupLoader, which reports back through
 * onAdLoaded and onAdFailed. On success the class builds an MRAIDInterstitial from the two
 * integers returned with the markup, using the application context and the optional base_url.
 * Showing starts an InterstitialActivity through BackgroundUtils. showInActivity then passes the
 * interstitial to that activity, registers the activity with InterstitialTracker, displays the ad
 * and reports the show.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.InterstitialActivity;
import com.appodeal.ads.InterstitialTracker;
import com.appodeal.ads.networks.markup.AdMarkupLoader;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

public class MraidInterstitial extends AdNetworkBase2 implements AdMarkupLoader.Callback {
    public MRAIDInterstitial mraidInterstitial;
    public InterstitialActivity interstitialActivity;
    /**
     * Null when the request has no base_url. It is read on each load and used when the
     * interstitial is built.
     */
    @VisibleForTesting public String baseUrl;

    @Override
    public void onAdLoaded(Pair<String, Pair<Integer, Integer>> pair, int requestId, int predictedEcpm) {
        // pair.first is stored as creative data. The two integers in pair.second go to
        // createMraidInterstitial.
        creativeData = pair.first;
        mraidInterstitial =
                createMraidInterstitial(Appodeal.context, requestId, predictedEcpm, null, 0L, pair.second.first, pair.second.second, true, baseUrl);
    }

    @Override
    public void onAdFailed(int requestId, int predictedEcpm) {
        AdManager4.getCallback().onLoadFailed(requestId, predictedEcpm, this);
    }

    public AdMarkupLoader createRequest(int requestId, int predictedEcpm, String url) {
        return new AdMarkupLoader(this, requestId, predictedEcpm, url);
    }

    public MraidInterstitial(AdAdapterConfig adAdapterConfig) {
        super(adAdapterConfig);
    }

    @Override
    public void load(Activity activity, int requestId, int predictedEcpm) throws JSONException {
        // The previous interstitial is dropped, so it is not shown for this new request.
        mraidInterstitial = null;

        baseUrl = AdManager4.requests.get(requestId).params.optString("base_url", null);
        // getString throws JSONException, declared by load, when url is missing. The result
        // arrives later through onAdLoaded or onAdFailed.
        createRequest(requestId, predictedEcpm, AdManager4.requests.get(requestId).params.getString("url")).start();
    }

    @Override
    public void show(Activity activity, int requestId) {
        BackgroundUtils.startInterstitialActivity(activity, requestId);
    }

    @Override
    public void showInActivity(InterstitialActivity activity, int requestId) {
        // The activity is kept so getActivity can return it; onDestroy clears it.
        interstitialActivity = activity;
        interstitialActivity.setMraidInterstitial(mraidInterstitial);
        InterstitialTracker.track(activity);
        mraidInterstitial.show(activity);
        // The shown event is reported right after show is called on the interstitial.
        AdManager4.getCallback().onShown(requestId, this);
    }

    @Override
    public void onDestroy() {
        if (interstitialActivity != null) interstitialActivity = null;
    }

    @Override
    public InterstitialActivity getActivity() {
        return interstitialActivity;
    }
}
