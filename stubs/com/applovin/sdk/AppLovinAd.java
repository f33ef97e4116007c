/* Stand-in for the AppLovin SDK (8.x-9.x, not served on Maven Central): only the members the mediation adapters call. No network: ads come from the inventory a caller stocks; an empty inventory answers a no-fill. */
package com.applovin.sdk;

public class AppLovinAd {
    private static long lastId;

    private final AppLovinAdSize size;
    private final boolean videoAd;
    private final long adIdNumber;
    private String zoneId;

    public AppLovinAd(AppLovinAdSize size, boolean videoAd) {
        this.size = size;
        this.videoAd = videoAd;
        synchronized (AppLovinAd.class) {
            this.adIdNumber = ++lastId;
        }
    }

    public AppLovinAdSize getSize() {
        return size;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public long getAdIdNumber() {
        return adIdNumber;
    }

    public String getZoneId() {
        return zoneId;
    }

    void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
