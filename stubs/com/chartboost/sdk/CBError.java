/* Stand-in for the Chartboost SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a cache request is filled or not as Chartboost.fill says. */
package com.chartboost.sdk;

public final class CBError {
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND, NETWORK_FAILURE, SESSION_NOT_STARTED, TOO_MANY_CONNECTIONS }
}
