/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppodealXNetwork extends BidderNetwork {
    private final Map<String, JSONObject> adInfos = new HashMap<>();

    public AppodealXNetwork() {
        super("appodealx");
    }

    /** The bid request's ad units; each is remembered by its "id" so a winning ad id finds it. */
    public List<JSONObject> getAdInfoList(JSONObject unit) {
        List<JSONObject> list = buildRequestParams(unit);
        synchronized (adInfos) {
            for (JSONObject adUnit : list) {
                String id = adUnit.optString("id", null);
                if (id != null) {
                    adInfos.put(id, adUnit);
                }
            }
        }
        return list;
    }

    public List<JSONObject> getRequestParams(JSONObject unit) {
        return getAdInfoList(unit);
    }

    public JSONObject getAdInfo(String adId) {
        synchronized (adInfos) {
            return adId == null ? null : adInfos.get(adId);
        }
    }

    public JSONObject getEcpmData(String adId) {
        return getAdInfo(adId);
    }
}
