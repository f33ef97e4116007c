/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** Whether a banner, interstitial or rewarded load is filled; a no-fill when false (the default). */
    public static volatile boolean fill;

    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String applicationCode, Settings settings) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context);
        }
        return rewardedVideoAd;
    }

    public static final class Settings {
    }
}
