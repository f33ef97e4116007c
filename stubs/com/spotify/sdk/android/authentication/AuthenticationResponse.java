/*
 * Stand-in for the Spotify Android SDK's AuthenticationResponse (the SDK is not served by any
 * reachable registry): the result of a Spotify sign-in, read from the result intent's extras.
 */
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {
    public enum Type {
        CODE,
        TOKEN,
        ERROR,
        EMPTY,
        UNKNOWN
    }

    private final Type type;
    private final String accessToken;
    private final String error;

    public AuthenticationResponse(Type type, String accessToken, String error) {
        this.type = type;
        this.accessToken = accessToken;
        this.error = error;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }
}
