/* Stand-in for the AppodealX header-bidding SDK (shipped inside the Appodeal 2.5 SDK, not served on any registry): only the members the mediation adapters call. No bidding server: loads take ads from the inventory a caller stocks, or answer a no-fill. */
package com.appodealx.sdk;

public interface FullScreenAdListener {
    int getPlacementId();

    void onFullScreenAdLoaded(FullScreenAd fullScreenAd);

    void onFullScreenAdFailedToLoad(AdError error);

    void onFullScreenAdExpired();

    void onFullScreenAdClicked();

    void onFullScreenAdShown();

    void onFullScreenAdFailedToShow(AdError error);

    void onFullScreenAdClosed(boolean finished);

    void onFullScreenAdCompleted();
}
