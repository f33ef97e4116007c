/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.targeting;

import org.json.JSONException;
import org.json.JSONObject;

/** Custom targeting values the app set, sent with bidding requests. */
public class TargetingHolder {
    private static final TargetingHolder instance = new TargetingHolder();

    private final JSONObject customParams = new JSONObject();

    public static TargetingHolder getInstance() {
        return instance;
    }

    public synchronized void setCustomParam(String key, Object value) throws JSONException {
        customParams.put(key, value);
    }

    public synchronized JSONObject getCustomParams() {
        return customParams;
    }
}
