/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.UserSettings;
import com.my.target.common.CustomParams;

public class MyTargetNetwork extends AdNetwork {
    private boolean prepared;

    public MyTargetNetwork() {
        super("mailru");
    }

    public void prepare() {
        prepared = true;
    }

    /** Adds the user's keywords where the user allows them. */
    public void applyParams(Activity activity, CustomParams params) {
        UserSettings settings = AdUtils.getUserSettings(activity);
        if (settings != null && settings.getKeywords() != null) {
            params.setCustomParam("keywords", settings.getKeywords());
        }
    }
}
