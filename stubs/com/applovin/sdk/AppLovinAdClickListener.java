/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
