/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import org.json.JSONObject;

/** The view of an interstitial adapter that network glue fills with the loaded ad's data. */
public interface AdNetworkAdapter {
    void setData(JSONObject data);

    AdNetwork getNetwork();
}
