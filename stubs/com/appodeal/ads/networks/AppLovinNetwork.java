/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import com.applovin.sdk.AppLovinAd;
import com.appodeal.ads.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinNetwork extends AdNetwork {
    public AppLovinNetwork() {
        super("applovin");
    }

    public JSONObject getAdInfo(AppLovinAd ad) {
        JSONObject info = new JSONObject();
        try {
            info.put("id", ad.getAdIdNumber());
            info.put("video", ad.isVideoAd());
            info.put("zone_id", ad.getZoneId());
        } catch (JSONException e) {
            return info;
        }
        return info;
    }
}
