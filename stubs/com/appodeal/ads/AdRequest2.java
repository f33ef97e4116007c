/* Stand-in for the Appodeal mediation core (Appodeal Android SDK 2.5.x, not served on any registry): only the members the mediation adapters and the app call. */
package com.appodeal.ads;

import org.json.JSONObject;

/** A request of the banner manager. */
public class AdRequest2 extends AdUnit {
    public AdRequest2(String name, JSONObject json) {
        super(name, json);
    }
}
