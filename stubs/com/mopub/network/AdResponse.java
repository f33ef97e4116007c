/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.network;

public class AdResponse {
    private final String stringBody;
    private final String impressionTrackingUrl;
    private final String clickTrackingUrl;

    public AdResponse(String stringBody, String impressionTrackingUrl, String clickTrackingUrl) {
        this.stringBody = stringBody;
        this.impressionTrackingUrl = impressionTrackingUrl;
        this.clickTrackingUrl = clickTrackingUrl;
    }

    public String getStringBody() {
        return stringBody;
    }

    public String getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }
}
