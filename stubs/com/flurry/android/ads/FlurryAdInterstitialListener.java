/* Stand-in for the Flurry analytics and ads SDK (11.x, not served on Maven Central): only the members the mediation adapters call. No network: a fetch is filled or not as FlurryAgent.fill says. */
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener {
    void onFetched(FlurryAdInterstitial ad);

    void onRendered(FlurryAdInterstitial ad);

    void onDisplay(FlurryAdInterstitial ad);

    void onClose(FlurryAdInterstitial ad);

    void onAppExit(FlurryAdInterstitial ad);

    void onClicked(FlurryAdInterstitial ad);

    void onVideoCompleted(FlurryAdInterstitial ad);

    void onError(FlurryAdInterstitial ad, FlurryAdErrorType type, int errorCode);
}
