/* Stand-in for the Google Mobile Ads SDK (play-services-ads 15-17.x, not served on Maven Central): only the members the mediation adapters call. No network: a load answers a fill or a no-fill as the stand-in is told. */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> keywords;
    private final Location location;

    private AdRequest(Builder builder) {
        this.keywords = builder.keywords;
        this.location = builder.location;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }

    public static final class Builder {
        private final Set<String> keywords = new HashSet<>();
        private Location location;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
