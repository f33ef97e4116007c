/* Stand-in for the InMobi SDK (7.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as InMobiSdk.fill says. */
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode { NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_INVALID, INTERNAL_ERROR }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return statusCode.name();
    }
}
