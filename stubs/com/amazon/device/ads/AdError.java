/* Stand-in for the Amazon Mobile Ads SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as AdRegistration.fill says. */
package com.amazon.device.ads;

public final class AdError {
    public enum ErrorCode { NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
