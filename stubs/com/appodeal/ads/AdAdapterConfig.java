/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

/** What the core hands an adapter: the network it runs on and the ad type it loads. */
public class AdAdapterConfig {
    public final AdNetwork network;
    public final int adType;

    public AdAdapterConfig(AdNetwork network, int adType) {
        this.network = network;
        this.adType = adType;
    }
}
