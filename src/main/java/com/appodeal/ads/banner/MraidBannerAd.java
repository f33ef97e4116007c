/*
 * Loads an MRAID banner in two steps: load requests markup from the placement's url through an
 * MraidRequest that reports back to this object, and onLoaded turns the returned MraidData into an
 * MRAIDView. The response fields htmlData, url and fallbackUrl are kept so that onRetry and reload
 * can start follow-up requests, which are created without a listener. An oversized response,
 * missing markup or any exception while building the view is reported to AdManager3 as a failure.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdAdapterConfig;
import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager3;
import com.appodeal.ads.networks.mraid.MraidData;
import com.appodeal.ads.networks.mraid.MraidRequest;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class MraidBannerAd extends AdNetworkBase implements MraidRequest.MraidRequestListener {
    public MRAIDView mraidView;
    @VisibleForTesting
    public String baseUrl;
    @VisibleForTesting
    public String htmlData;
    @VisibleForTesting
    public String url;
    @VisibleForTesting
    public String fallbackUrl;

    public MraidBannerAd(AdAdapterConfig config) {
        super(config);
    }

    /**
     * Every request in this class is built here, so overriding this method changes how all of them
     * are made.
     */
    public MraidRequest createRequest(MraidRequest.MraidRequestListener listener, int placement, int slot, String url, String htmlData, boolean triggerOnAdFail) {
        return new MraidRequest(listener, placement, slot, url, htmlData, triggerOnAdFail);
    }

    @Override
    public void onAdFailed(int placement, int slot) {
        AdManager3.getInstance().onFailed(placement, slot, this);
    }

    @Override
    public void onLoaded(MraidData data, int placement, int slot) {
        try {
            // The response fields are saved before the size check, so reload and onRetry can use
            // them even when this load fails.
            htmlData = data.htmlData;
            url = data.url;
            fallbackUrl = data.fallbackUrl;

            // Example: a 320x50 response passes when both maximums are at least that large, while
            // a 728x90 one fails when the maximum width is 320.
            if (data.width <= AdManager3.getMaxWidth() && data.height <= AdManager3.getMaxHeight()) {
                if (data.markup != null) {
                    this.markup = data.markup;
                    this.height = data.height;
                    // baseUrl comes from the placement JSON read in load and may be null.
                    mraidView = createMraidView(Appodeal.context, placement, slot, null, 0, data.width, data.height, true, baseUrl);
                    mraidView.load();
                } else AdManager3.getInstance().onFailed(placement, slot, this);
            } else AdManager3.getInstance().onFailed(placement, slot, this);
        } catch (Exception e) {
            Appodeal.logException(e);
            AdManager3.getInstance().onFailed(placement, slot, this);
        }
    }

    @Override
    public void onRetry(int placement) {
        if (statusCallback != null) statusCallback.onStatus(placement);
        // Follows up with the saved url and htmlData, using placement and slot 0 and no listener,
        // so the result never comes back to onLoaded.
        createRequest(null, 0, 0, url, htmlData, false).start();
    }

    @Override
    public void load(Activity activity, int placement, int slot) throws JSONException {
        baseUrl = AdManager3.adUnits.get(placement).json.optString("base_url", null);
        // Clearing markup and destroying the old view before the new request means a failed load
        // leaves no stale banner for getAdView.
        markup = null;
        if (mraidView != null) mraidView.destroy();
        mraidView = null;
        // The url is required: getString throws JSONException when it is missing, and no request
        // is started.
        createRequest(MraidBannerAd.this, placement, slot, AdManager3.adUnits.get(placement).json.getString("url"), null, true).start();
    }

    @Override
    public void destroy() {
        if (mraidView != null) {
            mraidView.destroy();
            mraidView = null;
        }
    }

    @Override
    public void reload() {
        super.reload();
        // After the base class reload, requests the saved fallbackUrl with the saved htmlData,
        // again without a listener.
        createRequest(null, 0, 0, fallbackUrl, htmlData, false).start();
    }

    @Override
    public ViewGroup getAdView() {
        return mraidView;
    }
}
