/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, EXPIRED, NETWORK_TIMEOUT, NETWORK_NO_FILL, INTERNAL_ERROR, VIDEO_PLAYBACK_ERROR, VIDEO_NOT_AVAILABLE, UNSPECIFIED
}
