/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads.core;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.settings.RequestSettings;

import org.json.JSONException;
import org.json.JSONObject;

/** Describes the app and session for bidding requests. */
public class RequestInfoProvider {
    private static final RequestInfoProvider instance = new RequestInfoProvider();

    public static RequestInfoProvider getInstance() {
        return instance;
    }

    public JSONObject getRequestInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("sdk", Appodeal.getVersion());
            info.put("session_id", RequestSettings.getInstance().getCurrentId());
            if (Appodeal.context != null) {
                info.put("package", Appodeal.context.getPackageName());
            }
        } catch (JSONException e) {
            Appodeal.logException(e);
        }
        return info;
    }
}
