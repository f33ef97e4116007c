/*
 * Loads MRAID creative for an interstitial slot. load reads the base URL, request URL and size
 * from the ad config and starts a NetworkBannerRequest. onResponse stores the returned URL and
 * builds an MRAIDInterstitial at that size. Showing takes two steps: show calls
 * BackgroundUtils.setup, and showInActivity later receives the InterstitialActivity, hands it the
 * interstitial and reports the show. The activity field holds that host until destroy clears it,
 * and getActivity returns it.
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
import com.appodeal.ads.networks.NetworkDefaults;
import com.appodeal.ads.networks.request.NetworkBannerRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

public class MraidBannerAdapter extends AdNetworkBase2 implements NetworkBannerRequest.NetworkBannerRequestListener {

    @VisibleForTesting
    public String baseUrl;

    public int width;
    public int height;
    public MRAIDInterstitial mraidInterstitial;
    public InterstitialActivity activity;

    public MraidBannerAdapter(AdAdapterConfig networkConfig) {
        super(networkConfig);
    }

    /**
     * The request takes NetworkDefaults.sharedKey as it is when the request is created, which can
     * still be null before the first response sets it.
     */
    public NetworkBannerRequest createLoader(int adId, int adType, String url) {
        return new  NetworkBannerRequest(this, adId, adType, url, NetworkDefaults.sharedKey);
    }

    @Override
    public void show(Activity activity, int adId) {
        BackgroundUtils.setup(activity, adId);
    }

    @Override
    public void load(final Activity activity, int adId, int adType) throws JSONException {
        // optString with a null fallback leaves baseUrl null when the config has no base_url.
        this.baseUrl = AdManager4.adConfigs.get(adId).json.optString("base_url", null);
        // Drops any interstitial left from a previous load before the new request starts.
        this.mraidInterstitial = null;
        String url = AdManager4.adConfigs.get(adId).json.getString("url");
        // Width and height are stored as strings in the config; for example "320" parses to 320.
        // Non-numeric text makes parseInt throw NumberFormatException.
        this.width = Integer.parseInt(AdManager4.adConfigs.get(adId).json.getString("width"));
        this.height = Integer.parseInt(AdManager4.adConfigs.get(adId).json.getString("height"));
        createLoader(adId, adType, url).start();
    }

    @Override
    public void onResponse(Pair<String, String> responseMarkup, int adId, int adType) {
        // The shared key is filled only while it is still null, so the first non-null second value
        // wins and later responses never overwrite it.
        if (NetworkDefaults.sharedKey == null && responseMarkup.second != null) {
            NetworkDefaults.sharedKey = responseMarkup.second;
        }
        // The first element of the pair becomes the adapter's url, and the second is used only for
        // the shared key above.
        this.url = responseMarkup.first;
        this.mraidInterstitial = createMraidInterstitial(
                Appodeal.context,
                adId,
                adType,
                null,
                0L,
                this.width,
                this.height,
                true,
                this.baseUrl
        );
    }

    @Override
    public void showInActivity(InterstitialActivity activity, int adId) {
        this.activity = activity;
        this.activity.setMraidInterstitial(mraidInterstitial);
        InterstitialTracker.track(activity);
        // This relies on onResponse having built mraidInterstitial. The shown event is reported
        // only after show has been called on it.
        mraidInterstitial.show(activity);
        AdManager4.getInstance().onAdShown(adId, this);
    }

    @Override
    public void notifyFailed(int adId, int adType) {
        AdManager4.getInstance().onAdFailed(adId, adType, this);
    }

    @Override
    public void destroy() {
        if (this.activity != null) {
            this.activity = null;
        }
    }

    @Override
    public InterstitialActivity getActivity() {
        return activity;
    }

}
