/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import com.appodeal.ads.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class VungleNetwork extends AdNetwork {
    public VungleNetwork() {
        super("vungle");
    }

    public JSONObject getAdData(String placementId) {
        JSONObject data = new JSONObject();
        try {
            data.put("placement_id", placementId);
        } catch (JSONException e) {
            return data;
        }
        return data;
    }

    public JSONObject getPlacementSettings(String placementId) {
        return getAdData(placementId);
    }
}
