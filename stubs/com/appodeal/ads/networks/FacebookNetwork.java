/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.content.Context;

import com.appodeal.ads.AdNetwork;

public class FacebookNetwork extends AdNetwork {
    private boolean initialized;

    public FacebookNetwork() {
        super("facebook");
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
