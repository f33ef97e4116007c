/*
 * Routes the StartApp callbacks for one video ad to the controller from VideoAds.getController(),
 * which is looked up again on each event rather than stored. Load success and failure carry adId
 * and placementId, and display, click, hide and completion carry adId only. A failed display goes
 * to onShowFailed with only a constant. The object must be passed to StartApp as load, display and
 * video listener for each of these to fire.
 */
package com.appodeal.ads.adapters3;

import com.appodeal.ads.VideoAds;
import com.appodeal.ads.NetworkAdapter;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * One object serves as the load, display and video listener of a StartApp video and forwards to
 * VideoAds; a video played to its end is a finished view.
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
        VideoAds.getController().onLoaded(adId, placementId, adapter);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        VideoAds.getController().onLoadFailed(adId, placementId, adapter);
    }

    @Override
    public void adDisplayed(Ad ad) {
        VideoAds.getController().onShown(adId, adapter);
    }

    @Override
    public void adClicked(Ad ad) {
        VideoAds.getController().onClicked(adId, adapter);
    }

    @Override
    public void adHidden(Ad ad) {
        VideoAds.getController().onClosed(adId, adapter);
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // Passes only true, with no id or adapter.
        VideoAds.getController().onShowFailed(true);
    }

    @Override
    public void onVideoCompleted() {
        // Completion is reported as onCompleted. The callback brings no Ad, so the stored adId
        // names the ad.
        VideoAds.getController().onCompleted(adId, adapter);
    }
}
