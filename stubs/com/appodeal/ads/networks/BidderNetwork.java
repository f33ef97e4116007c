/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import com.appodeal.ads.AdNetwork;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A header-bidding network: its ad unit's "ad_units" list is what a bid request carries. */
public class BidderNetwork extends AdNetwork {
    protected BidderNetwork(String name) {
        super(name);
    }

    public List<JSONObject> buildRequestParams(JSONObject unit) {
        List<JSONObject> params = new ArrayList<>();
        JSONArray adUnits = unit.optJSONArray("ad_units");
        if (adUnits == null) {
            params.add(unit);
            return params;
        }
        for (int i = 0; i < adUnits.length(); i++) {
            JSONObject adUnit = adUnits.optJSONObject(i);
            if (adUnit != null) {
                params.add(adUnit);
            }
        }
        return params;
    }
}
