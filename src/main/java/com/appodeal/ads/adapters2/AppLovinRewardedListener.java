/*
 * Turns the callbacks of an AppLovin incentivized ad into AdManager2 calls keyed by appKey, with
 * type added only to the load results. Receive and fail report the load, display and hide report
 * shown and closed, and a click reports a click. Playback start and all five reward-validation
 * callbacks are left empty. So the finish AdManager2 sees comes only from the playback-ended flag,
 * never from reward verification.
 */
package com.appodeal.ads.adapters2;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.NetworkAdapter;

import java.util.Map;

/**
 * One object serves as the preload, reward, playback, display and click listener of an AppLovin
 * incentivized interstitial and forwards to AdManager2.
 */
public class AppLovinRewardedListener implements AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    public final NetworkAdapter adapter;
    public final int appKey;
    public final int type;

    public AppLovinRewardedListener(NetworkAdapter adapter, int appKey, int type) {
        this.adapter = adapter;
        this.appKey = appKey;
        this.type = type;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        AdManager2.getInstance().onLoaded(appKey, type, adapter);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The error code is dropped, so every failure reaches AdManager2 the same way.
        AdManager2.getInstance().onLoadFailed(appKey, type, adapter);
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdManager2.getInstance().onShown(appKey, adapter);
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdManager2.getInstance().onClicked(appKey, adapter);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Hiding the ad is what gets reported as the close.
        AdManager2.getInstance().onClosed(appKey, adapter);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
    }

    /**
     * A video watched to its end is a finished view; a partial one is not.
     */
    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // percentViewed is not read: with fullyWatched false, even a view at 99 percent reports
        // nothing.
        if (fullyWatched) {
            AdManager2.getInstance().onFinished(appKey, adapter);
        }
    }

    /**
     * Reward verification results change nothing AdManager2 is told.
     */
    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode) {
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
    }
}
