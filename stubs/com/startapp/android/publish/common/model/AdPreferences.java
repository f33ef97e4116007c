/* Stand-in for the StartApp SDK (3.x, com.startapp.android.publish; not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as StartAppAd.fill says. */
package com.startapp.android.publish.common.model;

public class AdPreferences {
    private Double minCpm;

    public AdPreferences setMinCpm(double minCpm) {
        this.minCpm = minCpm;
        return this;
    }

    public Double getMinCpm() {
        return minCpm;
    }
}
