/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.sdk;

public class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
    public static final int UNABLE_TO_RENDER_AD = -6;
}
