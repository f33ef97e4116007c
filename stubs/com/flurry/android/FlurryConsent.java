/* Stand-in for the Flurry analytics and ads SDK (11.x, not served on Maven Central): only the members the mediation adapters call. No network: a fetch is filled or not as FlurryAgent.fill says. */
package com.flurry.android;

import java.util.Map;

public class FlurryConsent {
    private final boolean gdprScope;
    private final Map<String, String> consentStrings;

    public FlurryConsent(boolean isGdprScope, Map<String, String> consentStrings) {
        this.gdprScope = isGdprScope;
        this.consentStrings = consentStrings;
    }

    public boolean isGdprScope() {
        return gdprScope;
    }

    public Map<String, String> getConsentStrings() {
        return consentStrings;
    }
}
