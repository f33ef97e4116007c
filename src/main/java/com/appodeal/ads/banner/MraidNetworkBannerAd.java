/*
 * Loads a network banner whose markup comes from a NetworkBannerRequest and is rendered in an
 * MRAIDView. load reads base_url, url and size from the placement JSON, rejects oversized banners
 * and starts the request, sending the shared NetworkDefaults.cachedToken along. onLoaded receives
 * a pair of markup and token, stores the token in the shared static cache if none is cached yet,
 * then builds and loads the view at the size load recorded.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.networks.NetworkDefaults;
import com.appodeal.ads.networks.mraid.NetworkBannerRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class MraidNetworkBannerAd extends AdNetworkBase implements NetworkBannerRequest.NetworkBannerRequestListener {
    public MRAIDView mraidView;

    @VisibleForTesting
    public String baseUrl;

    /**
     * Set by load and read again in onLoaded to size the view; defaults to 320, with height
     * defaulting to 50.
     */
    public int width;

    public MraidNetworkBannerAd(AdAdapterConfig config) {
        super(config);
    }

    public NetworkBannerRequest createRequest(int placement, int slot, String url) {
        // Sends the shared token, which stays null until some earlier response supplied one.
        return new NetworkBannerRequest(this, placement, slot, url, NetworkDefaults.cachedToken);
    }

    @Override
    public void onLoaded(Pair<String, String> data, int placement, int slot) {
        try {
            // Keep the first value the network returns for later requests
            if (NetworkDefaults.cachedToken == null) {
                if (data.second != null) NetworkDefaults.cachedToken = data.second;
            }
            // data.first is used as the markup as given; a null pair or any failure while building
            // the view is caught and reported as a failed load.
            markup = data.first;
            mraidView = createMraidView(Appodeal.context, placement, slot, null, 0, width, height, true, baseUrl);
            mraidView.load();
        } catch (Exception e) {
            Appodeal.logException(e);
            AdManager3.getInstance().onFailed(placement, slot, this);
        }
    }

    @Override
    public void onAdFailed(int placement, int slot) {
        AdManager3.getInstance().onFailed(placement, slot, this);
    }

    @Override
    public void load(Activity activity, int placement, int slot) throws JSONException {
        baseUrl = AdManager3.adUnits.get(placement).json.optString("base_url", null);
        String url = AdManager3.adUnits.get(placement).json.getString("url");
        width = AdManager3.adUnits.get(placement).json.optInt("width", 320);
        height = AdManager3.adUnits.get(placement).json.optInt("height", 50);
        // Example: with maximums of 320 by 50, a unit configured as 300x250 fails here without any
        // network request.
        if (width > AdManager3.getMaxWidth() || height > AdManager3.getMaxHeight()) {
            AdManager3.getInstance().onFailed(placement, slot, this);
            return;
        }
        createRequest(placement, slot, url).start();
    }

    @Override
    public void destroy() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    public ViewGroup getAdView() {
        return mraidView;
    }
}
