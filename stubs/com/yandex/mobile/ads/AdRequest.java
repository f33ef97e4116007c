/* Stand-in for the Yandex mobile ads SDK (2.x) and AppMetrica (3.x), not served on Maven Central: only the members the mediation adapters call. No network: a load is filled or not as MobileAds.fill says. */
package com.yandex.mobile.ads;

import android.location.Location;

public final class AdRequest {
    private final Location location;

    private AdRequest(Builder builder) {
        this.location = builder.location;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Location getLocation() {
        return location;
    }

    public static final class Builder {
        private Location location;

        public Builder withLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
