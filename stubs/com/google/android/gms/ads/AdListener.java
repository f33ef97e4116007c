/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
