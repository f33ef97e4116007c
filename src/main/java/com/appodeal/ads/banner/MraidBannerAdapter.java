/*
 * Loads an MRAID banner in two steps. load reads the unit's url and optional base_url and starts
 * an MraidRequest with this adapter as its callback. The request then calls either onAdInfoLoaded
 * with the markup and size, or onRequestFailed. On success the markup is stored, the size is
 * checked against the allowed maximum, and an MRAIDView is created and loaded using the baseUrl
 * that load set earlier.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.networks.mraid.MraidRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class MraidBannerAdapter extends AdNetworkBase implements MraidRequest.Callback {

    public MRAIDView mraidView;
    @VisibleForTesting
    public String baseUrl;

    public MraidBannerAdapter(AdAdapterConfig requestParams) {
        super(requestParams);
    }

    /**
     * Returns a new request, not yet started, that is bound to this adapter as its callback.
     */
    public MraidRequest createAd(int adUnitId, int requestType, String url) {
        return new MraidRequest(this, adUnitId, requestType, url);
    }

    @Override
    public void onRequestFailed(final int adUnitId, final int requestType) {
        AdManager3.getCallback().onFailed(adUnitId, requestType, this);
    }

    @Override
    public void load(Activity activity, final int adUnitId, int requestType) throws JSONException {
        // optString with a null default leaves baseUrl null when base_url is absent.
        baseUrl = AdManager3.adUnits.get(adUnitId).json.optString("base_url", null);
        String url = AdManager3.adUnits.get(adUnitId).json.getString("url");
        createAd(adUnitId, requestType, url).start();
    }

    @Override
    public void onAdInfoLoaded(final Pair<String, Pair<Integer, Integer>> videoData, int adUnitId, int requestType) {
        try {
            // The pair holds the markup first, followed by a nested pair of width and height.
            adMarkup = videoData.first;
            int width = videoData.second.first;
            height = videoData.second.second;
            // Either dimension over its limit fails the request; for example, a 728x90 ad fails
            // when the maximum width is 320.
            if (width > AdManager3.getMaxWidth() || height > AdManager3.getMaxHeight()) {
                AdManager3.getCallback().onFailed(adUnitId, requestType, MraidBannerAdapter.this);
                return;
            }
            // The view is created for Appodeal.currentActivity rather than an activity passed in,
            // and it receives the stored baseUrl.
            mraidView = createMraidView(Appodeal.currentActivity, adUnitId, requestType, null, 0, width, height, true, baseUrl);
            mraidView.load();
        } catch (Exception exception) {
            Appodeal.logException(exception);
            AdManager3.getCallback().onFailed(adUnitId, requestType, MraidBannerAdapter.this);
        }
    }

    @Override
    public void destroy() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    public ViewGroup getView() {
        return mraidView;
    }

}
