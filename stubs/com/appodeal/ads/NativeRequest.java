/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import org.json.JSONException;
import org.json.JSONObject;

/** The request a native ad was loaded by, as impression tracking reports it. */
public class NativeRequest {
    private final String network;
    private final int index;

    public NativeRequest(String network, int index) {
        this.network = network;
        this.index = index;
    }

    public JSONObject getImpressionData() {
        JSONObject data = new JSONObject();
        try {
            data.put("network", network);
            data.put("index", index);
        } catch (JSONException e) {
            Appodeal.logException(e);
        }
        return data;
    }
}
