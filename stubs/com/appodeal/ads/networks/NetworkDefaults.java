/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

/** Tokens the in-house servers hand back, sent with the next requests. */
public class NetworkDefaults {
    public static volatile String cachedToken;
    public static volatile String sharedKey;
}
