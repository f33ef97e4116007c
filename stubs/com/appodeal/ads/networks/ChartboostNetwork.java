/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;
import com.chartboost.sdk.Chartboost;

import org.json.JSONObject;

public class ChartboostNetwork extends AdNetwork {
    /** The network's own settings from the server. */
    public JSONObject config = new JSONObject();

    public ChartboostNetwork() {
        super("chartboost");
    }

    public void initialize(Activity activity, String appId, String appSignature, JSONObject config) {
        if (!Chartboost.isStarted()) {
            Chartboost.startWithAppId(activity, appId, appSignature);
        }
    }
}
