/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;

public class MoPubRewardedVideos {
    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideoManager.setListener(listener);
    }

    public static void loadRewardedVideo(String adUnitId, MoPubRewardedVideoManager.RequestParameters parameters, MediationSettings... settings) {
        MoPubRewardedVideoManager.load(adUnitId, parameters, settings);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return MoPubRewardedVideoManager.has(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        MoPubRewardedVideoManager.show(adUnitId);
    }
}
