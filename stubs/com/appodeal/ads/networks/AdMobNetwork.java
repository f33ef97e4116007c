/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.content.Context;
import android.location.Location;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.UserSettings;
import com.google.android.gms.ads.AdRequest;

public class AdMobNetwork extends AdNetwork {
    public AdMobNetwork() {
        super("admob");
    }

    /** A request with the user's keywords and location where the user allows them. */
    public AdRequest buildRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        UserSettings settings = AdUtils.getUserSettings(context);
        if (settings != null && settings.getKeywords() != null) {
            for (String keyword : settings.getKeywords().split(",")) {
                builder.addKeyword(keyword.trim());
            }
        }
        Location location = AdUtils.getLocation(context);
        if (location != null) {
            builder.setLocation(location);
        }
        return builder.build();
    }

    public AdRequest buildAdRequest(Context context) {
        return buildRequest(context);
    }

    public AdRequest createAdRequest(Context context) {
        return buildRequest(context);
    }
}
