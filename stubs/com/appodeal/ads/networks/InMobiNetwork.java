/* Stand-in for the Appodeal mediation core's network glue (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters call. */
package com.appodeal.ads.networks;

import android.content.Context;

import com.appodeal.ads.AdNetwork;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;

public class InMobiNetwork extends AdNetwork {
    private boolean initialized;

    public InMobiNetwork() {
        super("inmobi");
    }

    public void initialize(Context context) {
        initialized = true;
    }

    /** What the core reports about the creative a banner shows. */
    public String getAdContent(InMobiBanner banner) {
        return banner == null ? null : "inmobi:" + banner.getPlacementId();
    }

    public String wrap(InMobiBanner banner) {
        return getAdContent(banner);
    }

    public String getCreativeData(InMobiInterstitial interstitial) {
        return interstitial == null ? null : "inmobi:interstitial";
    }
}
