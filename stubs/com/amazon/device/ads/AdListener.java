/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdDismissed(Ad ad);
}
