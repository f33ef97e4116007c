/*
 * Adapts InMobi banner callbacks to the shared event listener, using the request index and type
 * fixed at construction. Only three callbacks produce events: an interaction counts as a click,
 * and load success and failure are reported as such. Dismissal, display, reward completion and
 * leaving the app are ignored.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdManager;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiListener implements InMobiBanner.BannerAdListener {

    public final AdAdapter adapter;
    public final int account;
    public final int type;

    public InMobiListener(AdAdapter adapter, int account, int type){
        this.adapter  = adapter;
        this.account = account;
        this.type = type;
    }

    @Override
    public void onAdDismissed(InMobiBanner ref) {

    }

    @Override
    public void onAdDisplayed(InMobiBanner ref) {

    }

    @Override
    public void onAdInteraction(InMobiBanner ref, Map<Object, Object> map) {
        AdManager.getEventListener().onAdClicked(account, adapter);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The request status that carries the failure reason is not passed on, so every failure
        // looks the same downstream.
        AdManager.getEventListener().onAdLoadFailed(account, type, adapter);
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner banner) {
        AdManager.getEventListener().onAdLoaded(account, type, adapter);
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {

    }
}
