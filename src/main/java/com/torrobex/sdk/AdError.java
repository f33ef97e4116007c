package com.torrobex.sdk;

/**
 * Why an ad could not be loaded or shown: a numeric code (1xx) and a message.
 */
public class AdError {
    public final int errorCode;
    public final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError[" + errorCode + "] " + errorMessage;
    }
}
