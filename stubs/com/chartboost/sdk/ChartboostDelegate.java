/* Stand-in for the Chartboost SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a cache request is filled or not as Chartboost.fill says. */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }
}
