/* Stand-in for the AdColony SDK (3.3.x, not served on Maven Central): only the members the mediation adapters call. No network: a request is filled or not as AdColony.fill says. */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String gdprConsentString;
    private boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        this.gdprConsentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        this.gdprRequired = required;
        return this;
    }

    public String getGDPRConsentString() {
        return gdprConsentString;
    }
}
