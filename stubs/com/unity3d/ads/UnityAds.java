/* Stand-in for the Unity Ads SDK (2.x-3.x, not served on Maven Central): only the members the mediation adapters call. No network: placements are ready or not as UnityAds.fill says. */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    /** Whether placements are filled once initialized; none is ready when false (the default). */
    public static volatile boolean fill;

    private static volatile IUnityAdsListener listener;
    private static volatile String gameId;
    private static volatile boolean testMode;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL, AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR }

    public static void initialize(Activity activity, String id, IUnityAdsListener unityAdsListener, boolean test) {
        listener = unityAdsListener;
        testMode = test;
        if (id == null || id.isEmpty()) {
            if (unityAdsListener != null) unityAdsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
            return;
        }
        gameId = id;
    }

    public static boolean isInitialized() {
        return gameId != null;
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static boolean isReady(String placementId) {
        return fill && gameId != null && placementId != null;
    }

    /** Plays the placement to its end: start, then finish COMPLETED; an error when it is not ready. */
    public static void show(Activity activity, String placementId) {
        IUnityAdsListener current = listener;
        if (current == null) {
            return;
        }
        if (!isReady(placementId)) {
            current.onUnityAdsError(gameId == null ? UnityAdsError.NOT_INITIALIZED : UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        current.onUnityAdsStart(placementId);
        current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
