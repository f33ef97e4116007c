/* Stand-in for the Ogury (Presage) SDK (3.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as Presage.fill says. */
package io.presage.interstitial;

public interface PresageInterstitialCallback {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int code);
}
