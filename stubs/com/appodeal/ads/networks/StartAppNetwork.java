/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;

public class StartAppNetwork extends AdNetwork {
    private String appId;

    public StartAppNetwork() {
        super("startapp");
    }

    public void initialize(String appId, Activity activity) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
