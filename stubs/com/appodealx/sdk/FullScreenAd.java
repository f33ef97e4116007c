/* Stand-in for the AppodealX header-bidding SDK (shipped inside the Appodeal 2.5 SDK, not served on any registry): only the members the mediation adapters call. No bidding server: loads take ads from the inventory a caller stocks, or answer a no-fill. */
package com.appodealx.sdk;

import android.app.Activity;

public class FullScreenAd {
    private final String networkName;
    private final String adId;
    private final FullScreenAdListener listener;
    private boolean shown;

    FullScreenAd(String networkName, String adId, FullScreenAdListener listener) {
        this.networkName = networkName;
        this.adId = adId;
        this.listener = listener;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdId() {
        return adId;
    }

    /** Shows the ad once: shown, then closed when the user dismisses it; a second show fails. */
    public void show(Activity activity) {
        if (shown) {
            listener.onFullScreenAdFailedToShow(AdError.Expired);
            return;
        }
        shown = true;
        listener.onFullScreenAdShown();
        listener.onFullScreenAdClosed(true);
    }
}
