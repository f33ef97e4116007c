/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;
import com.flurry.android.FlurryAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlurryNetwork extends AdNetwork {
    public FlurryNetwork() {
        super("flurry");
    }

    /** The consent strings the server sent, by their IAB key. */
    public Map<String, String> getConsent(JSONObject consentStrings) {
        Map<String, String> consent = new HashMap<>();
        if (consentStrings == null) {
            return consent;
        }
        Iterator<String> keys = consentStrings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            consent.put(key, consentStrings.optString(key));
        }
        return consent;
    }

    public void startSession(FlurryAgent.Builder builder, String apiKey, Activity activity) {
        builder.build(activity, apiKey);
    }
}
