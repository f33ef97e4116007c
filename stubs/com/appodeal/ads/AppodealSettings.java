/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

public class AppodealSettings {
    /**
     * Where the core asks for its waterfalls: the "appodeal.url" system property (for example
     * -Dappodeal.url=http://127.0.0.1:8081, the loopback mediation server); unset means no server
     * and no ads.
     */
    public static volatile String serverUrl = System.getProperty("appodeal.url");
    public static volatile boolean testMode;
    public static volatile boolean testing;
    public static volatile boolean testingEnabled;
}
