/* Stand-in for the Unity Ads SDK (2.x-3.x, not served on Maven Central): only the members the mediation adapters call. No network: placements are ready or not as UnityAds.fill says. */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
