/*
 * Translates AdMob rewarded video events into AdManager2 calls, tagging each with the adapter and
 * appKey it was built with. Only the two load outcomes also pass type. A reward maps to finished,
 * leaving the app to clicked, opening to shown and closing to closed.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdManager2;
import com.appodeal.ads.NetworkAdapter;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobRewardedListener implements RewardedVideoAdListener {
    public final NetworkAdapter adapter;
    public final int appKey;
    public final int type;

    public AdMobRewardedListener(NetworkAdapter adapter, int appKey, int type) {
        this.adapter = adapter;
        this.appKey = appKey;
        this.type = type;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward item is not passed on, so the manager only learns that the video finished.
        AdManager2.getInstance().onFinished(appKey, adapter);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        AdManager2.getInstance().onClicked(appKey, adapter);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        AdManager2.getInstance().onClosed(appKey, adapter);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The error code is dropped, so every load failure is reported the same way.
        AdManager2.getInstance().onFailedToLoad(appKey, type, adapter);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AdManager2.getInstance().onLoaded(appKey, type, adapter);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        AdManager2.getInstance().onShown(appKey, adapter);
    }

    // Empty
    @Override
    public void onRewardedVideoStarted() {}
    @Override
    public void onRewardedVideoCompleted() {}
}
