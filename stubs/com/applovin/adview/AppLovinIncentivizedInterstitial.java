/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd preloadedAd;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAdLoadListener keeper = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloadedAd = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        };
        if (zoneId == null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, keeper);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, keeper);
        }
    }

    public boolean isAdReadyToDisplay() {
        return preloadedAd != null;
    }

    /** Plays the preloaded ad to its end and verifies the reward; with none preloaded the user is told nothing plays. */
    public void show(Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd ad = preloadedAd;
        preloadedAd = null;
        if (ad == null) {
            return;
        }
        displayListener.adDisplayed(ad);
        playbackListener.videoPlaybackBegan(ad);
        rewardListener.userRewardVerified(ad, new HashMap<String, String>());
        playbackListener.videoPlaybackEnded(ad, 100.0, true);
        displayListener.adHidden(ad);
    }
}
