/* Stand-in for Facebook Account Kit's AccountKitError (see AccountKit). */
package com.facebook.accountkit;

public final class AccountKitError {
    public enum Type {
        NETWORK_CONNECTION_ERROR("A request failed due to a network error"),
        SERVER_ERROR("Server generated an error"),
        LOGIN_INVALIDATED("The login has expired"),
        INTERNAL_ERROR("An internal error occurred"),
        ARGUMENT_ERROR("An invalid parameter value was found");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
