/*
 * Routes the StartApp callbacks for one video ad to AdManager2, using the adId and placementId
 * held from construction. Load events carry both ids, and display, click, hide and completion
 * carry adId. A failed display goes to onShowFailed with a fixed argument and no ids. Because one
 * object implements three StartApp interfaces, it has to be handed to the load, display and video
 * calls alike for all of these reports to happen.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdManager2;
import com.appodeal.ads.NetworkAdapter;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * One object serves as the load, display and video listener of a StartApp video and forwards to
 * AdManager2; a video played to its end is a finished view.
 */
public class StartAppVideoListener implements AdEventListener, AdDisplayListener, VideoListener {

    public final NetworkAdapter adapter;
    public final int adId;
    public final int placementId;

    public StartAppVideoListener(NetworkAdapter adapter, int adId, int placementId) {
        this.adapter = adapter;
        this.adId = adId;
        this.placementId = placementId;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        AdManager2.getInstance().onLoaded(adId, placementId, adapter);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        AdManager2.getInstance().onLoadFailed(adId, placementId, adapter);
    }

    @Override
    public void adDisplayed(Ad ad) {
        AdManager2.getInstance().onShown(adId, adapter);
    }

    @Override
    public void adClicked(Ad ad) {
        AdManager2.getInstance().onClicked(adId, adapter);
    }

    @Override
    public void adHidden(Ad ad) {
        AdManager2.getInstance().onClosed(adId, adapter);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // The call carries only the constant true, not adId or the adapter.
        AdManager2.getInstance().onShowFailed(true);
    }

    @Override
    public void onVideoCompleted() {
        // onVideoCompleted has no Ad parameter, so the adId stored at construction is what
        // identifies the ad.
        AdManager2.getInstance().onFinished(adId, adapter);
    }
}
