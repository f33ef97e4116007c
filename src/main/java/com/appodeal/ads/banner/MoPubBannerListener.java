/*
 * Reports a MoPub banner's load result and clicks to AdManager3 for the placement and slot given
 * at construction. Load and failure carry both values, while a click carries the placement only.
 * Expanding and collapsing the banner are ignored.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdManager3;
import com.appodeal.ads.AdNetworkBase;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * Forwards MoPub banner load and click events for one placement and slot to the banner manager.
 */
public class MoPubBannerListener implements MoPubView.BannerAdListener {

    public final AdNetworkBase adapter;
    public final int placement;
    public final int slot;

    public MoPubBannerListener(AdNetworkBase adapter, int placement, int slot) {
        this.adapter = adapter;
        this.placement = placement;
        this.slot = slot;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        AdManager3.getInstance().onLoaded(placement, slot, adapter);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The MoPubErrorCode is not examined, so every failure goes to onFailed alike.
        AdManager3.getInstance().onFailed(placement, slot, adapter);
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        AdManager3.getInstance().onClicked(placement, adapter);
    }

    /**
     * Expansion is not counted as a click, so only onBannerClicked produces onClicked.
     */
    @Override
    public void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
    }
}
