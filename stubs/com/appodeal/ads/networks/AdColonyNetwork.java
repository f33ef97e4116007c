/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdColonyNetwork extends AdNetwork {
    public AdColonyNetwork() {
        super("adcolony");
    }

    /** Configures AdColony with the app and every zone the server listed, the requested one included. */
    public void initialize(Activity activity, String store, String appId, JSONObject zones, String zoneId, String consentString) {
        List<String> zoneIds = new ArrayList<>();
        if (zones != null) {
            Iterator<String> keys = zones.keys();
            while (keys.hasNext()) {
                zoneIds.add(zones.optString(keys.next()));
            }
        }
        if (!zoneIds.contains(zoneId)) {
            zoneIds.add(zoneId);
        }
        AdColonyAppOptions options = new AdColonyAppOptions().setGDPRRequired(AdUtils.gdprScope);
        if (consentString != null && !consentString.isEmpty()) {
            options.setGDPRConsentString(consentString);
        }
        AdColony.configure(activity, options, appId, zoneIds.toArray(new String[0]));
    }

    public AdColonyAdOptions getAdOptions(Activity activity) {
        return new AdColonyAdOptions().enableConfirmationDialog(false).enableResultsDialog(false);
    }
}
