/* Stand-in for the AdColony SDK (3.3.x, not served on Maven Central): only the members the mediation adapters call. No network: a request is filled or not as AdColony.fill says. */
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;
    private final boolean success;

    AdColonyReward(String zoneId, boolean success) {
        this.zoneId = zoneId;
        this.success = success;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean success() {
        return success;
    }

    public String getRewardName() {
        return "";
    }

    public int getRewardAmount() {
        return success ? 1 : 0;
    }
}
