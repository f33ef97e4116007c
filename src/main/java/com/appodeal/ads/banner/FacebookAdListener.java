/*
 * Forwards a Facebook ad's callbacks to the AdManager3 singleton, tagged with the position,
 * request and adapter captured at construction. Load, error and click events are reported, and
 * impression logging is ignored.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookAdListener implements AdListener {
    public final int requestId;
    public final int positionId;
    public final AdNetworkBase adapter;

    public FacebookAdListener(AdNetworkBase adapter, int positionId, int requestId) {
        this.adapter = adapter;
        this.positionId = positionId;
        this.requestId = requestId;
    }

    @Override
    public void onError(final Ad ad, AdError adError) {
        // The failed ad is destroyed first, so it is released before the manager is told the
        // request failed.
        ad.destroy();
        AdManager3.getInstance().onFailed(positionId, requestId, adapter);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdManager3.getInstance().onLoaded(positionId, requestId, adapter);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Clicks are reported with only the position and adapter, without the request id.
        AdManager3.getInstance().onClicked(positionId, adapter);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
