/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

public class AdProperties {
    public enum AdType { IMAGE_BANNER, MRAID_1, MRAID_2, INTERSTITIAL }

    private final AdType adType;

    AdProperties(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }
}
