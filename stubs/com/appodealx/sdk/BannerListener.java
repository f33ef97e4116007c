/* Stand-in for the AppodealX header-bidding SDK (shipped inside the Appodeal 2.5 SDK, not served on any registry): only the members the mediation adapters call. No bidding server: loads take ads from the inventory a caller stocks, or answer a no-fill. */
package com.appodealx.sdk;

public interface BannerListener {
    void onBannerLoaded(BannerView bannerView);

    void onBannerFailedToLoad(AdError error);

    void onBannerClicked();

    void onBannerExpired();
}
