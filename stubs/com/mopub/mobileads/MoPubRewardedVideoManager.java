/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.mobileads;

import android.location.Location;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one loaded video per ad unit in rewardedAdData: a filled load stores it, show() removes
 * it; request parameters and settings are ignored.
 */
public class MoPubRewardedVideoManager {
    /** The VAST document a filled rewarded load serves; null serves a video without one. */
    public static volatile String vastResponse;

    private static final RewardedAdData rewardedAdData = new RewardedAdData();
    private static MoPubRewardedVideoListener listener;

    private static RewardedAdData getRewardedAdData() {
        return rewardedAdData;
    }

    static void setListener(MoPubRewardedVideoListener videoListener) {
        listener = videoListener;
    }

    static void load(final String adUnitId, RequestParameters parameters, MediationSettings... settings) {
        final boolean filled = MoPub.fill;
        final String vast = vastResponse;
        MoPub.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    rewardedAdData.put(adUnitId, new MoPubRewardedVideo(vast));
                    if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
                } else if (listener != null) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    static boolean has(String adUnitId) {
        return rewardedAdData.getCustomEvent(adUnitId) != null;
    }

    /**
     * No video plays: started, a completed reward of amount 1 with an empty label, and closed are
     * reported at once on the caller's thread.
     */
    static void show(String adUnitId) {
        if (rewardedAdData.remove(adUnitId) == null) {
            if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            return;
        }
        if (listener != null) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("", 1));
            listener.onRewardedVideoClosed(adUnitId);
        }
    }

    static final class RewardedAdData {
        private final Map<String, MoPubRewardedVideo> customEvents = new HashMap<>();

        synchronized void put(String adUnitId, MoPubRewardedVideo video) {
            customEvents.put(adUnitId, video);
        }

        synchronized MoPubRewardedVideo remove(String adUnitId) {
            return customEvents.remove(adUnitId);
        }

        private synchronized MoPubRewardedVideo getCustomEvent(String adUnitId) {
            return customEvents.get(adUnitId);
        }
    }

    public static final class RequestParameters {
        public final String mKeywords;
        public final String mUserDataKeywords;
        public final Location mLocation;
        public final String mCustomerId;

        public RequestParameters(String keywords, String userDataKeywords, Location location, String customerId) {
            this.mKeywords = keywords;
            this.mUserDataKeywords = userDataKeywords;
            this.mLocation = location;
            this.mCustomerId = customerId;
        }
    }
}
