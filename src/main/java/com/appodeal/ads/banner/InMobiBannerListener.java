/*
 * Relays InMobi banner callbacks to the AdManager3 singleton for the position, request and adapter
 * fixed at construction. Load success and failure map to onLoaded and onFailed, and an ad
 * interaction maps to onClicked. Display, reward, leave-application and dismiss events are
 * ignored.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiBannerListener implements InMobiBanner.BannerAdListener {
    public final int requestId;
    public final int positionId;
    public final AdNetworkBase adapter;

    public InMobiBannerListener(AdNetworkBase adapter, int positionId, int requestId) {
        this.adapter = adapter;
        this.positionId = positionId;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoadSucceeded(final InMobiBanner inMobiBanner) {
        AdManager3.getInstance().onLoaded(positionId, requestId, adapter);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The status is not inspected, so every failure cause is reported the same way.
        AdManager3.getInstance().onFailed(positionId, requestId, adapter);
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        // Any interaction counts as a click and is reported with only the position and adapter.
        AdManager3.getInstance().onClicked(positionId, adapter);
    }
}
