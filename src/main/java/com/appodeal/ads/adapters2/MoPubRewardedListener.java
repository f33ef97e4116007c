/*
 * Forwards rewarded-video events for one adapter, ad id and placement to the ad manager. On a
 * successful load it first tries to attach two values to the adapter: the VAST response, read
 * through reflection, and optional ad info. Only then does it report the load, so these values are
 * in place when the manager handles it. Every other event maps directly to one manager call.
 */
package com.appodeal.ads.adapters2;

import androidx.annotation.NonNull;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager2;
import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.MoPubNetwork;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideo;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import java.lang.reflect.Method;
import java.util.Set;

public class MoPubRewardedListener implements MoPubRewardedVideoListener {
    public final int adId, placementId;
    public final NetworkAdapter adapter;

    public MoPubRewardedListener(NetworkAdapter adapter, int adId, int placementId) {
        this.adapter = adapter;
        this.adId = adId;
        this.placementId = placementId;
    }

    // reads the VAST response of the loaded rewarded video through reflection
    private String extractVastResponse(String mopubKey) {
        // The steps are: invoke the static getRewardedAdData (hence the null receiver), look up
        // the custom event stored for mopubKey, and, if it is a MoPubRewardedVideo, read its
        // mRewardedVastVideoInterstitial field and then that object's mVastResponse field.
        try {
            Method getRewardedAdDataMethod = MoPubRewardedVideoManager.class
                    .getDeclaredMethod("getRewardedAdData");
            if (getRewardedAdDataMethod != null) {
                getRewardedAdDataMethod
                        .setAccessible(true);
                Object rewardedAdData = getRewardedAdDataMethod
                        .invoke(null);
                if (rewardedAdData != null) {
                    Method getCustomEventMethod = rewardedAdData
                            .getClass()
                            .getDeclaredMethod(
                                    "getCustomEvent",
                                    String.class);
                    if (getCustomEventMethod != null) {
                        getCustomEventMethod
                                .setAccessible(true);
                        Object customEvent = getCustomEventMethod.invoke(
                                rewardedAdData,
                                mopubKey);
                        // A custom event of any other type, or a null one, yields null.
                        if (customEvent instanceof MoPubRewardedVideo) {
                            return (String) BackgroundUtils.getFieldValue(
                                    BackgroundUtils.getFieldValue(
                                            (MoPubRewardedVideo) customEvent,
                                            "mRewardedVastVideoInterstitial",
                                            false,
                                            0),
                                    "mVastResponse",
                                    true,
                                    1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are logged, not thrown, and the method returns null, so the load
            // still succeeds without a VAST response.
            Appodeal.logException(e);
        }
        return null;
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull final String mopubKey) {
        try {
            // Errors while attaching the VAST response or ad info are ignored, so onLoaded below
            // is still reached.
            adapter.setVastResponse(extractVastResponse(mopubKey));
            // Ad info is fetched only when the manager collects it.
            if (AdManager2.collectAdInfo) {
                adapter.setAdInfo(
                        ((MoPubNetwork)adapter.getNetwork()).getAdInfo(adapter.getAdData(), mopubKey)
                );
            }
        } catch (Exception ignored) {}

        AdManager2.getInstance().onLoaded(adId, placementId, adapter);
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String mopubKey, @NonNull MoPubErrorCode errorCode) {
        // Load failures are reported without the error code.
        AdManager2.getInstance().onLoadFailed(adId, placementId, adapter);
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String mopubKey) {
        // The start of playback is what the manager counts as shown.
        AdManager2.getInstance().onShown(adId, adapter);
    }

    /**
     * Playback errors are reported to AdManager2 as a show failure.
     */
    @Override
    public void onRewardedVideoPlaybackError(@NonNull String mopubKey, @NonNull MoPubErrorCode errorCode) {
        AdManager2.getInstance().onShowFailed(true);
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String mopubKey) {
        AdManager2.getInstance().onClicked(adId, adapter);
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String mopubKey) {
        AdManager2.getInstance().onClosed(adId, adapter);
    }

    @Override
    public void onRewardedVideoCompleted(
            @NonNull Set<String> mopubKeys,
            @NonNull MoPubReward reward) {
        // The reward's key set is not consulted; completion is reported under the stored adId.
        AdManager2.getInstance().onCompleted(adId, adapter);
    }
}
