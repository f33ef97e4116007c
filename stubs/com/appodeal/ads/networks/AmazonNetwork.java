/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import com.amazon.device.ads.Ad;
import com.appodeal.ads.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonNetwork extends AdNetwork {
    public AmazonNetwork() {
        super("amazon_ads");
    }

    public JSONObject getAdData(Ad ad) {
        JSONObject data = new JSONObject();
        try {
            if (ad.getAdProperties() != null) {
                data.put("type", ad.getAdProperties().getAdType().name());
            }
        } catch (JSONException e) {
            return data;
        }
        return data;
    }

    public JSONObject buildData(Ad ad) {
        return getAdData(ad);
    }
}
