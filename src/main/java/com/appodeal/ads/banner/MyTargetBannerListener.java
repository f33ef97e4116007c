/*
 * Each callback reports to the AdManager3 singleton: a load and a no-ad are tagged with both
 * placement and slot, a click carries only the placement, and the no-ad reason string is dropped.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdNetworkBase;
import com.appodeal.ads.AdManager3;
import com.my.target.ads.MyTargetView;

/**
 * Forwards myTarget banner callbacks to AdManager3, tagged with the placement and slot given
 * at construction.
 */
public class MyTargetBannerListener implements MyTargetView.MyTargetViewListener {
    public final int placement, slot;
    /**
     * The adapter passed along with every report, so AdManager3 can tell which ad produced it.
     */
    public final AdNetworkBase ad;

    public MyTargetBannerListener(AdNetworkBase ad, int placement, int slot) {
        this.ad = ad;
        this.placement = placement;
        this.slot = slot;
    }

    @Override
    public void onLoad(MyTargetView myTargetView) {
        AdManager3.getInstance().onLoaded(this.placement, this.slot, this.ad);
    }

    @Override
    public void onNoAd(String reason, MyTargetView myTargetView) {
        AdManager3.getInstance().onFailed(this.placement, this.slot, this.ad);
    }

    @Override
    public void onClick(MyTargetView myTargetView) {
        AdManager3.getInstance().onClicked(this.placement, this.ad);
    }
}
