/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

public interface Ad {
    AdProperties getAdProperties();

    boolean isLoading();
}
