/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

public class AdTargetingOptions {
    private boolean geoLocation;
    private final Map<String, String> advancedOptions = new HashMap<>();

    public AdTargetingOptions enableGeoLocation(boolean enable) {
        this.geoLocation = enable;
        return this;
    }

    public boolean isGeoLocationEnabled() {
        return geoLocation;
    }

    public AdTargetingOptions setAdvancedOption(String key, String value) {
        advancedOptions.put(key, value);
        return this;
    }

    public String getAdvancedOption(String key) {
        return advancedOptions.get(key);
    }
}
